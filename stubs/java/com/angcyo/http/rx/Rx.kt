// Stand-in for com.angcyo.http.rx (com.angcyo http module, RxJava based there): work on a
// background thread, work on the main thread, and a deferred request whose result arrives on the
// main thread.
package com.angcyo.http.rx

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

private val backExecutor = Executors.newCachedThreadPool()

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**Runs [action] on a background thread*/
fun doBack(action: () -> Unit) {
    backExecutor.execute(action)
}

/**Runs [action] on the main thread: at once when already there*/
fun doMain(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

/**A piece of work that runs when observed*/
class RequestObservable<T>(val source: () -> T)

/**Runs the work on a background thread; [action] gets its result or its error on the main thread*/
fun <T> RequestObservable<T>.observe(action: (T?, Throwable?) -> Unit) {
    doBack {
        val result = try {
            source() to null
        } catch (e: Throwable) {
            null to e
        }
        mainHandler.post { action(result.first, result.second) }
    }
}
