/*
 * Immutable record of app, device and phone descriptors, a username, the crash content as a single
 * String, and two Date timestamps.
 */
package com.galtenix.api.crash.data

import java.util.Date

data class CrashDataInfo(
    val appVersion: String,
    val deviceVersion: String,
    val blueAddress: String,
    val blueName: String,
    val username: String,
    val phoneBrand: String,
    val phoneModel: String,
    val systemLanguage: String,
    val systemVersion: String,
    val crashData: String,
    val createTimestamp: Date,
    val updateTimestamp: Date
)
