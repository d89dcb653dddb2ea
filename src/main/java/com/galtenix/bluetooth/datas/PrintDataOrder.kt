/*
 * Immutable value holder pairing a function code and a custom field that defaults to "00" with an
 * integer state.
 */
package com.galtenix.bluetooth.datas

data class PrintDataOrder(
    val funCode: String,
    val custom: String = "00",
    val state: Int
)
