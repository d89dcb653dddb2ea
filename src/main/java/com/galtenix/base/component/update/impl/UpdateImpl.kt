/*
 * Opens the device-update screen through an UpdateService that ARouter injects by path once, on
 * the object's first use.
 */
package com.galtenix.base.component.update.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.update.UpdateService

object UpdateImpl {
    @Autowired(name = "/update/actServer")
    @JvmField
    var mUpdateService: UpdateService? = null

    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * Does nothing if injection left the service null.
     */
    fun startUpdateDeviceAct(context: Context) {
        mUpdateService?.startUpdateDeviceAct(context)
    }
}
