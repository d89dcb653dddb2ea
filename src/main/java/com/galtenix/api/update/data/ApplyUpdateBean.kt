/*
 * Update-info response whose data field holds the details of the available version.
 */
package com.galtenix.api.update.data

data class ApplyUpdateBean(
    val code: Int,
    val msg: String,
    val data: ApplyUpdateDataBean
)
