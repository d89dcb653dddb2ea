package com.galtenix.bluetooth.datas

/**
 *  蓝牙扫描 判断当前硬件设备是否支持或者开启蓝牙
 */
data class BlueNotEnable(val notEnable:Boolean)
