package com.galtenix.api.correct.data

/**
 * Every field, including both timestamps, is held as a String exactly as received.
 */
data class CorrectDataInfo(
    val address: String,        //MAC地址
    val correctData: String,        //校正参数
    val deviceType: String,     //设备类型
    val createTimestamp: String,//创建时间
    val updateTimestamp: String,//修改时间
)
