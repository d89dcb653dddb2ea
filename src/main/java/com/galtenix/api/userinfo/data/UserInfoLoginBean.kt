/*
 * Wraps a code and message around a non-null UserInfoData payload.
 */
package com.galtenix.api.userinfo.data

data class UserInfoLoginBean(
    val code: Int,
    val msg: String,
    val data: UserInfoData
)
