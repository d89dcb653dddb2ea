/*
 * Opens the canvas screen through a CanvasService that ARouter injects in the init block on first
 * access. The call is logged, and it is skipped if the service is null.
 */
package com.galtenix.base.component.canvas

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.l1.common.log.LogUtil

@SuppressLint("StaticFieldLeak")
object CanvasImpl {

    @JvmField
    var canvasService: CanvasService? = null

    init {
        LogUtil.i("CanvasImpl")
        ARouter.getInstance()
            .inject(this)
    }

    fun startCanvasActivity(context: Context) {
        LogUtil.i("startCanvasActivity")
        // A null service means the route failed to resolve.
        canvasService?.startCanvasActivity(context)
    }
}
