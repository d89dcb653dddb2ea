package com.galtenix.bluetooth.datas

import com.brinovia.bean.BluetoothDeviceWrapper

/**
 *  连接状态  描述  蓝牙扫描数据
 *  描述可修改
 */
data class BlueDeviceWrapper(val connectState:Int,var connectDescription:String, val wrapper: BluetoothDeviceWrapper,
                             val blueType:Int, val modifyName:String="", val tag:Int=0)
