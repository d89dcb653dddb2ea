/*
 * Wraps a single integer event code in an immutable value holder.
 */
package com.galtenix.base.datas

data class UnitsSwitchViewEvent (
    val event :Int,
    )
