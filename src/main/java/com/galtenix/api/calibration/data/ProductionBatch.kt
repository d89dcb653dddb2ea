package com.galtenix.api.calibration.data

/**
 * 获取批次数据的 响应数据
 */
data class ProductionBatch(
    val id: Int,
    val productionBatch: String,
    val bomNum: String,
    val deviceType: Int,
    val isValid: Int,
    val createTime: String,
    val updateTime: String,
    val remarks: String
)
