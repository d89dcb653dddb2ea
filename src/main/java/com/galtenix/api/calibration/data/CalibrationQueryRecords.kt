package com.galtenix.api.calibration.data

/**
 * 查询标定数据的 响应数据
 */
data class CalibrationQueryRecords(
    val id: Int,
    val baseData: String,
    val tableDataFile: String,
    val blueAddress: String,
    val blueName: String,
    val appVersion: String,
    val firmwareVersion: String,
    val sn: String,
    val productionBatch: String,
    val bomNum: String,
    val isValid: String,
    val createTime: String,
    val updateTime: String,
    val remarks: String
)
