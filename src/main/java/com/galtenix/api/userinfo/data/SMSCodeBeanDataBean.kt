/*
 * Pairs a bizId string with an smsCode string; neither may be null.
 */
package com.galtenix.api.userinfo.data

data class SMSCodeBeanDataBean(
    val bizId: String,
    val smsCode: String
)
