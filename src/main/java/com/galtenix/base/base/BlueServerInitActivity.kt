/*
 * Activity base adding a Bluetooth connection check that sends the user to the scan screen when no
 * device is connected.
 */
package com.galtenix.base.base

import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.bluetooth.app.BlueToothHelp

/**
 * 不设置跳转蓝牙扫描页面
 */

open class BlueServerInitActivity : FullscreenActivity() {
    /**
     * Returns true only when a cached connection state exists and the device at the stored address
     * reports connected; both failure paths open the scan activity and return false, so callers
     * should stop their action.
     */
    public fun checkBlueConnection(): Boolean {

        // A null cached state counts as never connected, so the address is not checked.
        if (BlueToothHelp.blueCacheData.blueConnectState != null) {
            if (!BlueToothHelp.blueOperate.blueIsConnect(
                    BlueToothHelp.blueDeviceInfo().getDeviceAddress(this)
                )
            ) {
                myLog("蓝牙未连接2")
                BluetoothImpl.startBlueScanAct(this)

                return false
            }
        } else {
            myLog("蓝牙未连接1")
            BluetoothImpl.startBlueScanAct(this)

            return false
        }
        return true
    }
}
