/*
 * Immutable value holder compared by value: function code, custom defaulting to "00", integer
 * state, res defaulting to 0.
 */
package com.galtenix.bluetooth.datas

data class PreviewDataOrder(
    val funCode: String,
    val custom: String = "00",
    val state: Int,
    val res: Int = 0
)
