/*
 * Fills DeviceSettingImpl's service field when ARouter injects that object. It looks up the
 * SerializationService, then resolves "/deviceSetting/actServer" and stores the result as a
 * nullable DeviceSettingService.
 */
package com.galtenix.base.component.devicesetting.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.devicesetting.DeviceSettingService

class `DeviceSettingImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target. The field is set on the singleton
        // directly.
        target as DeviceSettingImpl
        DeviceSettingImpl.mDeviceSettingService = ARouter.getInstance()
            .build("/deviceSetting/actServer")
           .navigation() as DeviceSettingService?
    }

}
