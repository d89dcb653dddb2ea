/*
 * Forwards device information to the JS side as a "recDeviceInfo" event and logs a
 * "connect_device" analytics event carrying the device version.
 */
package com.galtenix.l1.hiprint.react

import com.galtenix.base.react.postReactEvent
import com.galtenix.core.bean.LaserPeckerDeviceBean
import com.galtenix.umeng.umengEventValue

internal object DeviceInfoCallback : (LaserPeckerDeviceBean?) -> Unit {

    override fun invoke(it: LaserPeckerDeviceBean?) {
        // A null bean produces neither the JS event nor the analytics event.
        it?.let { bean ->
            if (bean.hardwareVersionLong > 0) {
                //只有硬件版本大于0, 才回调给JS
                postReactEvent(
                    "recDeviceInfo", mapOf(
                        "deviceState" to 1,
                        "deviceName" to bean.name,
                        "macAddress" to bean.address,
                        "deviceModel" to bean.productName,
                        "deviceVersion" to bean.softwareVersionLong,
                        "firmwareVersion" to bean.softwareVersionString,
                    )
                )
            }

            // Runs for every non-null bean, including those whose hardware version blocked the JS
            // event.
            umengEventValue("connect_device", DeviceVersionEventValues(bean))
        }
    }
}
