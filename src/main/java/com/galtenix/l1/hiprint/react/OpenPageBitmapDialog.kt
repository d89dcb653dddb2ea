/*
 * Starts the open-bitmap flow: it records the canvas_image event and shows a stroke loading
 * dialog, then passes the dialog's cancel flag and loadEnd callback to OpenPageBitmapLoader.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import com.facebook.react.bridge.ReadableMap
import com.galtenix.core.strokeLoading2
import com.galtenix.umeng.umengEventValue

/** 打开页面上的bitmap */
class OpenPageBitmapDialog(
    private val act: Activity,
    private val data: ReadableMap,
    private val model: LPAndroidModel,
) : () -> Unit {
    override fun invoke() {
        umengEventValue("canvas_image")
        act.strokeLoading2 { cancel, loadEnd ->
            OpenPageBitmapLoader(data, model, act)(cancel, loadEnd)
        }
    }

}
