/*
 * Adds the device's numeric software version, as a string, to an analytics event map.
 */
package com.galtenix.l1.hiprint.react

import com.galtenix.core.bean.LaserPeckerDeviceBean

import java.util.HashMap

internal class DeviceVersionEventValues(private val bean: LaserPeckerDeviceBean) :
    (HashMap<String, String>) -> Unit {

    override fun invoke(umengEventValue: HashMap<String, String>) {
        umengEventValue["key_device_version"] = bean.softwareVersionLong.toString()
    }
}
