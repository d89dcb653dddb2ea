/*
 * Immutable record of a username, password, an Int loginTimes and a version string;
 * DeviceStateInfoData embeds it.
 */
package com.galtenix.api.deviceinfo.data

data class UserInfoBean(
    val username: String,
    val password: String,
    val loginTimes: Int,
    val version: String
)
