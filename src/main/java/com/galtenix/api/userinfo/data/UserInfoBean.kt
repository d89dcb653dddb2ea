/*
 * Wraps a code and message around a UserInfoDataBean payload that may be null.
 */
package com.galtenix.api.userinfo.data

data class UserInfoBean(
    val code: Int,
    val msg: String,
    val data: UserInfoDataBean?
)
