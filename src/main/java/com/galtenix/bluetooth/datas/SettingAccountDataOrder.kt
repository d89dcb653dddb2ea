/*
 * Immutable value holder with a function code, a custom field that defaults to "00", and a state
 * kept as a string.
 */
package com.galtenix.bluetooth.datas

data class SettingAccountDataOrder(
    val funCode: String,
    val custom: String = "00",
    val state: String
)
