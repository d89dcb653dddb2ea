/*
 * Pairs a UserInfoData payload with a response code and message.
 */
package com.galtenix.api.userinfo.data

data class UserInfoLogOutBean (
    val code: Int,
    val msg: String,
    val data: UserInfoData
)
