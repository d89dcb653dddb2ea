package com.galtenix.l1.hiprint.react

import com.angcyo.library.ex.file
import com.angcyo.library.ex.readText
import com.facebook.react.bridge.Promise
import com.galtenix.core.bean.GCodeDataBean

/**
 * 读取G-Code文件内容, 并且返回[Bitmap]
 */
internal class GCodeToBitmapAction(
    private val gCodeDataBean: GCodeDataBean?,
    private val model: LPAndroidModel,
    private val color: String?,
    private val bgColor: String?,
    private val promise: Promise
) : () -> Unit {

    /**
     * Both the bean and its filePath must be non-null here; otherwise the promise is
     * rejected.
     */
    override fun invoke() {
        try {
            val text = gCodeDataBean!!.filePath!!.file().readText()
            // The promise is handed on, so the result or error is settled inside the model call.
            model._resultGCodeBitmap(text, color!!, bgColor!!, promise)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }
}
