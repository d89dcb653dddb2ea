/*
 * Shows a stroke loading dialog that runs OpenPageGCodeFetch for the url.
 */
package com.galtenix.l1.hiprint.react

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import com.galtenix.core.strokeLoading

/** 打开GCode文件的对话框 */
class OpenPageGCodeDialog(private val act: Context, private val url: String?) : () -> Unit {
    /**
     * act must also be an ActivityResultCaller, or the cast throws ClassCastException.
     */
    override fun invoke() {
        (act as ActivityResultCaller).strokeLoading { cancel, loadEnd ->
            OpenPageGCodeFetch(url, act)(cancel, loadEnd)
        }
    }


}
