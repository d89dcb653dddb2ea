/*
 * Holds process-wide mutable Bluetooth session state: the L1 and L2 service references, the L1
 * connection state, folder and file names, print counters and temperature. Nothing here is
 * synchronized, and blueL1ConnectTime is stamped once, when the object is first loaded.
 */
package com.galtenix.bluetooth.cache

import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.server.BlueL1Service
import com.galtenix.bluetooth.server.BlueL2Service
import com.galtenix.l1.common.utils.TimeUtils

object BlueServiceCache {
    var blueL2Service: BlueL2Service? = null
    var blueL1Service: BlueL1Service? = null

    //蓝牙连接状态 L1
    var blueConnectState: BlueConnectStateBeen? = null

    var zConnectInt: Int = 0

    var passwordPop: Int = 0


    //文件夹和文件名称
    var dataName1: String = "00000000"
    var dataName2: String = "00000000"

    var blueL1ConnectTime = TimeUtils.getTimeStamp()

    //连接后应该是待机 休眠状态
    var dormancyStateBean = false

    //连接设备的打印次数
    var devicePrintTime = 1


    //下位机本次传输打印时间
    var printTimes = "1/1"

    //温度
    var deviceTemp = 0

}
