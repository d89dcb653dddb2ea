/*
 * Fills BluetoothImpl's service field when ARouter injects that object. It first looks up
 * ARouter's SerializationService, then resolves the "/bluetooth/blueActServer" route and stores
 * the result as a nullable BluetoothService.
 */
package com.galtenix.base.component.bluetooth.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.bluetooth.BluetoothService

class `BluetoothImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target. After that the target is not
        // used, because the field is set on the singleton directly.
        target as BluetoothImpl
        BluetoothImpl.mBluetoothService = ARouter.getInstance()
            .build("/bluetooth/blueActServer")
            .navigation() as BluetoothService?
    }

}
