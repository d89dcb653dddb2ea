/*
 * Fills an analytics event map with details of a finished Bluetooth connection: the finish time,
 * how long the connection took, and the device name and address when they are known.
 */
package com.galtenix.l1.hiprint.react

import com.angcyo.library.ex.nowTime
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.core.model.DeviceModel

import java.util.HashMap

/**
 * 连接蓝牙相关的额外事件参数
 */
internal class BleConnectEventValues(private val state: BlueConnectStateBeen) :
    (HashMap<String, String>) -> Unit {

    override fun invoke(umengEventValue: HashMap<String, String>) {
        val nowTime = nowTime()
        umengEventValue["key_finish_time"] = nowTime.toString()
        // Elapsed time since DeviceModel.lastConnectTime, in the same units as nowTime(); for
        // example 5000 - 2000 gives "3000".
        umengEventValue["key_duration"] =
            (nowTime - DeviceModel.lastConnectTime).toString()
        // Both device keys are left out of the map when the state has no value for them, rather
        // than being written as empty strings.
        state.bleName?.let { umengEventValue["key_device_name"] = it }
        state.device?.let { umengEventValue["key_device_address_name"] = it }
    }
}
