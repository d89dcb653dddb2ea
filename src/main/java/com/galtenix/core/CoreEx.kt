/*
 * Small helpers shared across the app. getFileBy gives a file path inside a folder of the app's
 * own files directory. busObserve and busPost send and receive LiveEventBus events keyed by the
 * event class. strokeLoading runs an action while a cancellable progress dialog is shown.
 */
package com.galtenix.core

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment
import com.galtenix.base.base.BaseHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

/**
 * 应用外部私有目录下[folder]文件夹中名为[name]的文件, 文件夹不存在时创建
 */
fun getFileBy(folder: String, name: String = folder): File {
    val context = BaseHelper.mContext
    // Uses the internal files directory when external storage is unavailable. Because name
    // defaults to folder, getFileBy("crash") gives .../crash/crash.
    val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, folder)
    dir.mkdirs()
    return File(dir, name)
}

/**监听总线上类型为[T]的事件, 事件的key为类名*/
fun <T : LiveEvent> KClass<T>.busObserve(action: (T?) -> Unit) {
    // observeForever is not tied to a lifecycle, so the observer stays registered for as long as
    // the bus exists.
    LiveEventBus.get(java).observeForever(action)
}

/**在总线上发送类型为[T]的事件, 与[busObserve]同一个key*/
fun <T : LiveEvent> busPost(cls: KClass<T>, value: T) {
    LiveEventBus.get(cls.java).post(value)
}

/**显示加载对话框并执行[action], 取消对话框置位cancel, 调用loadEnd关闭对话框*/
fun ActivityResultCaller.strokeLoading(action: (cancel: AtomicBoolean, loadEnd: (Any?, Throwable?) -> Unit) -> Unit): Dialog {
    // A caller that is neither a Fragment nor an Activity fails here with a ClassCastException.
    val activity = if (this is Fragment) requireActivity() else this as Activity
    return activity.strokeLoading2(action)
}

/**显示加载对话框并执行[action], 取消对话框置位cancel, 调用loadEnd关闭对话框*/
fun Activity.strokeLoading2(action: (cancel: AtomicBoolean, loadEnd: (Any?, Throwable?) -> Unit) -> Unit): Dialog {
    val cancel = AtomicBoolean(false)
    val dialog = AlertDialog.Builder(this)
        .setView(ProgressBar(this))
        .setCancelable(true)
        .setOnCancelListener { cancel.set(true) }
        .show()
    // action runs at once on the calling thread. It should check cancel and call loadEnd when it
    // finishes; loadEnd may come from any thread, because dismissal is posted to the UI thread.
    // Both loadEnd arguments are ignored.
    action(cancel) { _, _ ->
        runOnUiThread {
            // Covers a second loadEnd call and a dialog that the user has already cancelled.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
    return dialog
}
