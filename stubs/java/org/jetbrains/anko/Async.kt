// Stand-in for Anko commons (org.jetbrains.anko, not served here): background work with a weak
// reference to its receiver, and hops to the main thread.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val ankoExecutor = Executors.newCachedThreadPool()

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private fun onMain(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/**Runs [task] on a background thread; an error goes to [exceptionHandler] (else it is printed)*/
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return ankoExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Throwable) {
            exceptionHandler?.invoke(e) ?: e.printStackTrace()
        }
    }
}

/**Runs [f] with the receiver on the main thread, unless the receiver is gone; false then*/
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    onMain { f(ref) }
    return true
}

/**Runs [f] on the main thread*/
fun Context.runOnUiThread(f: Context.() -> Unit) {
    onMain { f() }
}
