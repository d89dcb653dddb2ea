/*
 * Pairs an integer code and a message with one CrashDataInfo payload.
 */
package com.galtenix.api.crash.data

data class CrashData(
    val code: Int,
    val msg: String,
    val data: CrashDataInfo
)
