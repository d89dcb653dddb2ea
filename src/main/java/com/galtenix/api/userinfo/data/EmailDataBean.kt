/*
 * Pairs an email string with a safetyCode string; neither may be null.
 */
package com.galtenix.api.userinfo.data

data class EmailDataBean(
    val email: String,
    val safetyCode: String
)
