package com.galtenix.bluetooth.datas

/**
 * 蓝牙扫描的数据   model标记 不同的扫描界面进行更新
 */
data class BlueScanResult(val dataList:ArrayList<BlueDeviceWrapper>, val model:Int)
