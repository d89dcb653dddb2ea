/*
 * Exit order holding a function code; custom defaults to "00".
 */
package com.galtenix.bluetooth.datas

data class ExitDataOrder (
    val funCode: String,
    val custom: String = "00"
)
