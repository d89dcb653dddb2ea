package com.galtenix.l1.hiprint.main.ui.print

import com.galtenix.bluetooth.app.BlueToothHelp

class CheckSettingDataBlock(val activity: SizeSettingActivity): (SizeSettingActivity) ->Unit {
    override fun invoke(it: SizeSettingActivity) {
        //确认状态
        val deviceAddress = BlueToothHelp.blueDeviceInfo().getDeviceAddress(activity)
        // The settings-state order is sent only while the device at the stored address reports
        // connected; otherwise only a log line is written.
        if(BlueToothHelp.blueOperate.blueIsConnect(deviceAddress)) {
            activity.myLog("蓝牙已连接")
            BlueToothHelp.order.checkSettingStateOrder("0F")
        }else{
            activity.myLog("蓝牙未连接")
        }
    }
}
