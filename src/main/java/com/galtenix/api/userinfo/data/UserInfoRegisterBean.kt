/*
 * Response wrapper pairing a numeric code and message with a UserInfoRegisterDataBean payload.
 */
package com.galtenix.api.userinfo.data

data class UserInfoRegisterBean(
    val code: Int,
    val msg: String,
    val data: UserInfoRegisterDataBean
) {
}
