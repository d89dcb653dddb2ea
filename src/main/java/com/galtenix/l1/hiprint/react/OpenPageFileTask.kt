package com.galtenix.l1.hiprint.react

import android.app.Activity
import com.facebook.react.bridge.ReadableMap
import java.util.concurrent.atomic.AtomicBoolean

/** 在子线程中执行的任务, 通知app层加载页面上的文件 */
class OpenPageFileTask(
    private val data: ReadableMap,
    private val model: LPAndroidModel,
    private val act: Activity,
    private val loadEnd: (Any?, Throwable?) -> Unit,
    private val cancel: AtomicBoolean
) : () -> Unit {
    override fun invoke() {
        // The "path" key may be absent, in which case null is passed on to the model as is.
        val path = data.getString("path")
        // A file that arrives after the loading dialog was cancelled opens nothing.
        model._getBitmapFileFromPath(path) { if (!cancel.get()) OpenPageFileCallback(act,loadEnd)(it) }
    }

}
