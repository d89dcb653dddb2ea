/*
 * Loads an image file, removes its alpha channel, makes a black-and-white version, opens the
 * bitmap edit page with both, then reports completion.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.base.component.bmpedit.impl.BmpEditImpl
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.l1.common.bitmap.BitmapHelper
import com.galtenix.l1.common.share.bitmapUtil
import java.io.File

/**
 * loadEnd receives (null, null) on success.
 */
internal class OpenPageLoadAction(
    private val file: File,
    private val act: Activity,
    private val loadEnd: (Any?, Throwable?) -> Unit
) : () -> Unit {

    override fun invoke() {
        // If any step throws, the exception propagates and loadEnd is not called.
        val originBmp = BitmapHelper.loadBitmap(file.absolutePath, true)
        val bmp = bitmapUtil.removeBitmapAlpha(act, originBmp)
        //cppBmpToBlackAndWhite
        val blackWhiteBmp = NativeImpl.cppBmpToBlackAndWhite(bmp, 120, 0)

        // The edit data gets the black-and-white bitmap first and the alpha-free colour bitmap
        // second.
        BmpEditImpl.startBmpEditModeAct(
            act, BmpEditData(blackWhiteBmp!!, bmp)
        )

        //加载结束
        loadEnd(null, null)
    }
}
