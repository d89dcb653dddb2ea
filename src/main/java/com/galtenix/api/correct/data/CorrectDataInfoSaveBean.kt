package com.galtenix.api.correct.data

/**
 * @Description:校正信息：保存校正信息的返回参数
 */

data class CorrectDataInfoSaveBean(
    val code: Int,
    val msg: String,
    val data: CorrectDataInfo
)
