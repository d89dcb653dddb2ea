/*
 * Turns the result of a G-Code generation step into a promise outcome: it rejects on error and
 * otherwise renders the G-Code to a bitmap.
 */
package com.galtenix.l1.hiprint.react

import com.angcyo.library.ex.elseNull
import com.facebook.react.bridge.Promise
import com.galtenix.core.bean.GCodeDataBean

/**
 * G-Code转[Bitmap]的回调
 */
internal class GCodeToBitmapCallback(
    private val promise: Promise,
    private val model: LPAndroidModel,
    private val color: String?,
    private val bgColor: String?
) : (GCodeDataBean?, Throwable?) -> Unit {

    override fun invoke(bean: GCodeDataBean?, err: Throwable?) {
        err?.let {
            // reject returns a non-null Unit, so the elseNull branch runs only when err is null.
            promise.reject(err)
        }.elseNull {
            GCodeToBitmapAction(bean, model, color, bgColor, promise).invoke()
        }
    }
}
