/*
 * Carries a single open flag as an immutable event value.
 */
package com.galtenix.base.datas

data class DeviceSysParamEvent(
    val open: Boolean
)
