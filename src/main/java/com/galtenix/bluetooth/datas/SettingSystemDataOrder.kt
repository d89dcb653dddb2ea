/*
 * Same shape as SettingAccountDataOrder: function code, custom defaulting to "00", and string
 * state.
 */
package com.galtenix.bluetooth.datas

data class SettingSystemDataOrder(
    val funCode: String,
    val custom: String ="00",
    val state: String
)
