package com.galtenix.bluetooth.datas

/**
 * 登录记录
 */
data class LoginRecode(val username: String)
