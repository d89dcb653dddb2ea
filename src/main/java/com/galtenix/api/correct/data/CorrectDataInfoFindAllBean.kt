package com.galtenix.api.correct.data

/**
 * @Description: Data返回参数 集合
 */

data class CorrectDataInfoFindAllBean(
    val code: Int,
    val msg: String,
    val data: List<CorrectDataInfo>
)
