package com.galtenix.api.calibration.data

/**
 * 创建标定包的 响应数据
 */
data class CalibrationCreateData(
    val errMsg: String,
    val code: Int,
    val data: String
)
