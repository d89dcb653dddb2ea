/*
 * Receives the bitmap the app layer loaded for a page and hands it, with the same loadEnd, to
 * OpenPageBitmapTask run inside doBack.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import android.graphics.Bitmap
import com.angcyo.http.rx.doBack

/** app层加载完成页面上的bitmap后, 回调 */
class OpenPageBitmapCallback(
    private val act: Activity,
    private val loadEnd: (Any?, Throwable?) -> Unit
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        doBack {
            OpenPageBitmapTask(bitmap, act, loadEnd)()
        }
    }
}
