package com.galtenix.api.correct.data

/**
 * @Description:校正信息：通过mac地址查询校正信息
 */

data class CorrectDataInfoFindByAddressBean(
    val code: Int,
    val msg: String,
    val data: CorrectDataInfo
)
