/*
 * Wraps a code and message around a non-null SMSCodeBeanDataBean payload.
 */
package com.galtenix.api.userinfo.data

data class SMSCodeBean(
    val code: Int,
    val msg: String,
    val data: SMSCodeBeanDataBean
)
