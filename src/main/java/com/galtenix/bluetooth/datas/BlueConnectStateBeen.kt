package com.galtenix.bluetooth.datas

/**
 *   蓝牙连接状态 数据类
 *   state 连接状态
 *   description 连接状态描述
 *   model 识别码
 *   from 操作位置
 */
data class BlueConnectStateBeen(val device:String?, val state: Int, val description:String,
                                val model:Int, val deviceName:String?=null, val from:String="", val bleName:String?=null)
