/*
 * Immutable value grouping two states, a percentage and an index.
 */
package com.galtenix.l1.common.datas

data class TransmissionDataProcess(
    val transferState: Int,
    val funState: Int,
    val percentage: Int,
    val index: Int = 0
)
