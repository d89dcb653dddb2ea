/*
 * Wraps a code and message around a non-null UserInfoAll payload.
 */
package com.galtenix.api.userinfo.data

data class UserInfoAllData(
    val code: Int,
    val msg: String,
    val data: UserInfoAll
)
