package com.galtenix.bluetooth.datas

/**
 * 校验用户账户是否正确
 */
data class CheckAccountOrder(val funCode: String, val custom: String = "00", val state: Int, val safe_code:String, val admin:String)
