package com.galtenix.api.calibration.data

/**
 * 查询标定数据的 响应数据
 */
data class CalibrationQuery(
    val errMsg: String,
    val code: Int,
    val data: CalibrationQueryData
)
