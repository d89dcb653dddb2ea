/*
 * Holds process-wide Bluetooth state and routes connection checks, disconnects and command sends
 * to one of two paths. blueModule picks the path: 1 goes through mLeProxy or the L1 service, and 2
 * goes through the fsc APIs or the L2 service. Any other value makes these calls do nothing or
 * return false, so blueModule must be set before the routing methods act.
 */
package com.galtenix.bluetooth.helper

import androidx.lifecycle.MutableLiveData

import com.brinovia.bean.BluetoothDeviceWrapper
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.constants.mLeProxy
import com.galtenix.bluetooth.datas.BlueDeviceWrapper
import com.galtenix.bluetooth.datas.OrderAndTagBean
import com.galtenix.bluetooth.server.BlueL1Service
import com.galtenix.network.okhttp.interceptor.HttpLogBean
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 蓝牙操作共享数据
 */
object BlueOperateShearData {

    private const val TAG = "BlueOperateShearData"

    val blueType = MutableLiveData<Int>()
    //SPP模式(虚拟串口)
    val blueConnectMode: String = BluetoothDeviceWrapper.SPP_MODE
    //蓝牙模式 1-L1 Ble模块  2- L2 SPP模块
    var blueModule: Int = 1
    var disconnectAuto: Boolean = true

    //扫描到的蓝牙设备
    val scanBlueData = ArrayList<BlueDeviceWrapper>()

    //缓存扫描到的设备
    val deviceMap = HashMap<String, BlueDeviceWrapper>()

    //连接上的蓝牙设备
    val connectBlueData = ArrayList<BlueDeviceWrapper>()

    //是否是用户手动断开蓝牙
    var blueDisconnectOperate = false

    //当前连接的设备
    var blueDeviceWrapper: BlueDeviceWrapper? = null

    /**
     * 当前连接的设备是否连接
     */
    fun blueIsConnect(address: String): Boolean {
        return when (blueModule) {
            1 -> {
                mLeProxy.isConnected(address)
            }
            2 -> {
                // A null fscSppApi counts as not connected rather than throwing.
                BlueToothHelp.fscSppApi?.isConnected(address) ?: false
            }
            else -> {
                false
            }
        }
    }

    /**
     * 当前连接的设备是否连接
     */
    fun blueIsConnect(blueType: Int, address: String): Boolean {
        // Uses the same routing as the one-argument version, but the caller's blueType replaces
        // blueModule. This lets a device be checked on a path other than the current one.
        return when (blueType) {
            1 -> {
                mLeProxy.isConnected(address)
            }
            2 -> {
                BlueToothHelp.fscSppApi?.isConnected(address) ?: false
            }
            else -> {
                false
            }
        }
    }

    /**
     * 断开当前连接的设备
     */
    fun blueDisconnect(address: String) {
        when (blueModule) {
            1 -> {
                if (mLeProxy.isConnected(address)) {
                    mLeProxy.disconnect(address)
                }
            }
            // In SPP mode the address is not used. The BLE central link and the SPP link are each
            // closed if it reports connected.
            2 -> {
                if (BlueToothHelp.fscBleCentralApi?.isConnected == true) {
                    BlueToothHelp.fscBleCentralApi!!.disconnect()
                }
                if (BlueToothHelp.fscSppApi?.isConnected == true) {
                    BlueToothHelp.fscSppApi!!.disconnect()
                }
            }
        }
    }

    //发送指令数据
    fun sendOrderData(orderAndTag: OrderAndTagBean) {
        when (blueModule) {
            1 -> {
                BlueToothHelp.blueCacheData.blueL1Service?.commonOrder(orderAndTag)
            }
            2 -> {
                BlueToothHelp.blueCacheData.blueL2Service?.sendData(orderAndTag)
            }
        }
        // Posted after dispatch on every call, even when the module is unknown or the target
        // service is null.
        LiveEventBus.get<Any>("HttpLogBean").post(HttpLogBean(orderAndTag.toString()))
    }

    //发送指令数据
    fun sendBytesData(bytes: ByteArray) {
        // Raw bytes go out only in mode 2; in module 1 this call does nothing.
        when (blueModule) {
            2 -> {
                BlueToothHelp.blueCacheData.blueL2Service?.sendData(bytes)
            }
        }
    }

    //停止发送指令或数据
    fun stopToSendOrderOrData(from: String = "15") {
        when (blueModule) {
            1 -> {
                // Module 1 sets the static BlueL1Service stop flag, while module 2 calls
                // stopSendData on its service. Both then call exitOrder with the same from value.
                BlueL1Service.stopToSendData = true
                BlueToothHelp.order.exitOrder(from)
            }
            2 -> {
                BlueToothHelp.blueCacheData.blueL2Service?.stopSendData()
                BlueToothHelp.order.exitOrder(from)
            }
        }
    }
}
