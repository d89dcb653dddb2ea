/*
 * Starts the open-file flow: it records the same canvas_image event as the bitmap flow, then shows
 * a stroke loading dialog whose cancel flag and loadEnd go to OpenPageFileLoader.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import com.facebook.react.bridge.ReadableMap
import com.galtenix.core.strokeLoading2
import com.galtenix.umeng.umengEventValue

//打开页面上的文件
class OpenPageFileDialog(
    private val act: Activity,
    private val data: ReadableMap,
    private val model: LPAndroidModel,
) : () -> Unit {
    override fun invoke() {
        umengEventValue("canvas_image")
        act.strokeLoading2 { cancel, loadEnd ->
            OpenPageFileLoader(data, model, act)(cancel, loadEnd)
        }
    }

}
