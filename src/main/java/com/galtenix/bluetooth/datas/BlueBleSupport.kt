package com.galtenix.bluetooth.datas

/**
 * 蓝牙是否支持BLE
 */
data class BlueBleSupport(val blueBleSupport:Boolean, val model:Int)
