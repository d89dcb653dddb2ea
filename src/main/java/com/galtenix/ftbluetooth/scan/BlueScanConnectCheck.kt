/*
 * Looks up the saved device address for the given scan activity and shows its second popup only
 * when that address is not connected; otherwise it only writes a log line.
 */
package com.galtenix.ftbluetooth.scan

import com.galtenix.base.base.MainBaseActivity
import com.galtenix.bluetooth.app.BlueToothHelp

class BlueScanConnectCheck(private val activity: BlueScanMainActivity) : (BlueScanMainActivity) -> Unit {

    override fun invoke(myActivity: BlueScanMainActivity) {
        val thisAddress = BlueToothHelp.blueDeviceInfo().getDeviceAddress(activity)
        if (!BlueToothHelp.blueOperate.blueIsConnect(thisAddress)) {
            activity.mPopWindow2()
        } else {
            activity.myLog("蓝牙已经连接了就不弹出新手引导模式了")
        }
    }
}
