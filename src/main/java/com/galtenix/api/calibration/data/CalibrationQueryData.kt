package com.galtenix.api.calibration.data

/**
 * 查询标定数据的 响应数据
 */
data class CalibrationQueryData(
    val total: Int,
    val size: Int,
    val current: Int,
    val pages: Int,
    val records: ArrayList< CalibrationQueryRecords>
)
