/*
 * Holds one Int state; construction accepts any value without checking.
 */
package com.galtenix.bluetooth.datas

data class DormancyStateBean(
    val from: Int/** 0代表手机退至后台休眠 1代表手机开启*/
)
