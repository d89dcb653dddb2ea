/*
 * Wraps a code and message around a non-null EmailDataBean payload.
 */
package com.galtenix.api.userinfo.data

data class EmailBean(
    val code: Int,
    val msg: String,
    val data: EmailDataBean
)
