/*
 * Record of a device's address, version and registration fields, with a nested UserInfoBean, an
 * Int state code and Long timestamps.
 */
package com.galtenix.api.deviceinfo.data

data class DeviceStateInfoData(
    val address: String,
    val version: String,
    val registerDevice: String,
    val safetyCode: String,
    val l1UserInfo: UserInfoBean,
    val deviceState: Int,
    val onTrialTime: Long,
    val invalid: Int,
    val createTimestamp: Long,
    val updateTimestamp: Long,
)
