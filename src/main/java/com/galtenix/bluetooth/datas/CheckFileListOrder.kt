package com.galtenix.bluetooth.datas

/**
 * 蓝牙连接，验证账号密码成功，传递升级需要的文件名
 */
data class CheckFileListOrder(val funCode: String, val custom: String = "00", val state: Int, val num:Int, val nameList: List<String>)
