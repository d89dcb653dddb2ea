package com.galtenix.api

import android.os.Looper
import com.galtenix.network.okhttp.listener.DisposeDownloadListener
import org.robolectric.Shadows.shadowOf

/** Records the callback of one request; callbacks arrive on the main looper, so await() runs it. */
class AwaitListener : DisposeDownloadListener {
    /**
     * Null until a callback arrives; a null onSuccess result looks like no reply at all.
     */
    var success: Any? = null
    var failure: Any? = null
    override fun onSuccess(responseObj: Any?) { success = responseObj }
    override fun onFailure(reasonObj: Any?) { failure = reasonObj }
    override fun onProgress(progress: Int) {}

    /**
     * Returns after 10 s even without a reply; callers check success and failure themselves.
     */
    fun await(): AwaitListener {
        val end = System.currentTimeMillis() + 10_000
        while (success == null && failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return this
    }
}
