/*
 * Runs OpenPageFileTask inside doBack, giving it the page data, model, activity and the loading
 * dialog's cancel flag and loadEnd; this mirrors OpenPageBitmapLoader for files.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import com.angcyo.http.rx.doBack
import com.facebook.react.bridge.ReadableMap
import java.util.concurrent.atomic.AtomicBoolean

/** 加载页面上的文件任务 */
class OpenPageFileLoader(
    private val data: ReadableMap,
    private val model: LPAndroidModel,
    private val act: Activity
) : (AtomicBoolean, (Any?, Throwable?) -> Unit) -> Unit {
    override fun invoke(cancel: AtomicBoolean, loadEnd: (Any?, Throwable?) -> Unit) {
        doBack { OpenPageFileTask(data, model, act, loadEnd, cancel)() }
    }
}
