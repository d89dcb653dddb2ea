/*
 * Downloads GCode for a url through a GCodeModel and forwards the result to OpenPageGCodeCallback
 * unless the loading dialog was cancelled.
 */
package com.galtenix.l1.hiprint.react

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.galtenix.core.model.GCodeModel
import java.util.concurrent.atomic.AtomicBoolean

/** 下载GCode文件任务 */
class OpenPageGCodeFetch(private val url: String?, private val act: Context) :
    (AtomicBoolean, (Any?, Throwable?) -> Unit) -> Unit {
    override fun invoke(cancel: AtomicBoolean, loadEnd: (Any?, Throwable?) -> Unit) {
        // The model comes from the app-wide ViewModelStoreOwner, so repeated calls reuse the same
        // GCodeModel while that store lives rather than one per screen. The factory builds it with
        // the Application.
        ViewModelProvider(
            (coreApp() as ViewModelStoreOwner),
            ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
        )[GCodeModel::class.java].fetchGCode(url) { bean, e ->
            // A download that ends after the loading dialog was cancelled opens nothing.
            if (!cancel.get()) OpenPageGCodeCallback(loadEnd, act)(bean, e)
        }
    }
}
