/*
 * Holds account fields; only version may be null, and both timestamps are Long.
 */
package com.galtenix.api.userinfo.data

data class UserInfoAll(
    val username: String,
    val password: String,
    val version: String?,
    val createTimestamp: Long,
    val updateTimestamp: Long
)
