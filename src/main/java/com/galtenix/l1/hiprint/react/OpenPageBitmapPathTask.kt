package com.galtenix.l1.hiprint.react

import android.app.Activity
import com.facebook.react.bridge.ReadableMap
import java.util.concurrent.atomic.AtomicBoolean

/** 在子线程中执行的任务, 通知app层加载页面上的bitmap */
class OpenPageBitmapPathTask(
    private val data: ReadableMap,
    private val model: LPAndroidModel,
    private val act: Activity,
    private val loadEnd: (Any?, Throwable?) -> Unit,
    private val cancel: AtomicBoolean
) : () -> Unit {
    override fun invoke() {
        // A missing "path" key passes null to the model unchanged.
        val path = data.getString("path")
        // A bitmap that arrives after the loading dialog was cancelled opens nothing.
        model._getBitmapFromPath(path) { if (!cancel.get()) OpenPageBitmapCallback(act, loadEnd)(it) }
    }
}
