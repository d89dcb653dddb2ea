/*
 * Forwards requests for the settings screen to a DeviceSettingService that ARouter injects on
 * first access to the object.
 */
package com.galtenix.base.component.devicesetting.impl

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.devicesetting.DeviceSettingService

object DeviceSettingImpl {

    @JvmField
    var mDeviceSettingService: DeviceSettingService? = null

    init {
        ARouter.getInstance()
            .inject(this)
    }

    /**
     * The from value defaults to 0 and is passed through unchanged. The call is skipped while the
     * service is null.
     */
    fun startSettingAct(context: Context, from: Int = 0) {
        mDeviceSettingService?.startSettingAct(context, from)
    }
}
