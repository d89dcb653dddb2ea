package com.galtenix.base.datas

/**
 * deepUi is the shown depth, deep the value sent; times defaults to one.
 */
data class PrintParameter(
    //材质
    val material: String,
    //功率
    val power: String,
    //每次雕刻深度
    val deepUi: String,
    //每次雕刻深度用于设置的值
    val deep: String,
    val times: Int = 1 //次数
)
