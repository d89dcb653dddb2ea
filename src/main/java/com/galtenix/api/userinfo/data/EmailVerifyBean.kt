/*
 * Holds email check results; only test is var, so it alone can be reassigned.
 */
package com.galtenix.api.userinfo.data

data class EmailVerifyBean(
    val email: String,
    val status: Int,
    val status_description: String,
    val smtp_code: Int,
    val smtp_log: String,
    var test: String
)
