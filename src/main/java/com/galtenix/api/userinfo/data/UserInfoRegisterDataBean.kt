package com.galtenix.api.userinfo.data

/**
 * User record in a response: username and password.
 */
data class UserInfoRegisterDataBean(
    val username: String,
    val password: String
)
