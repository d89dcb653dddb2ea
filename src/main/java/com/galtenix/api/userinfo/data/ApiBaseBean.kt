/*
 * Holds a response's numeric code and message string, with no payload.
 */
package com.galtenix.api.userinfo.data

data class ApiBaseBean(
    val code: Int,
    val msg: String,
)
