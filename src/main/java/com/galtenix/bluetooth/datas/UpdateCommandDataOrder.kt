/*
 * Immutable value holder: function code, custom defaulting to "00", plus func and rev values kept
 * as strings.
 */
package com.galtenix.bluetooth.datas

data class UpdateCommandDataOrder(
    val funCode: String,
    val custom: String = "00",
    val func: String,
    val rev: String
)
