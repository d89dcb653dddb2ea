/*
 * Service time response with a status code, a message and the time value as a Long.
 */
package com.galtenix.api.servicetime.data

data class ServiceTimeInfoBean(
    val code: Int,
    val msg: String,
    val data: Long
)
