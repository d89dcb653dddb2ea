/*
 * Immutable holder of a numeric data type, nullable names, optional payloads and a transfer flag.
 */
package com.galtenix.base.datas

/**
 * Names default to fixed strings but still accept null, and transfer defaults to false.
 */
data class SettingDataFormOther(
    val dataType:Int ,
    val fileName: String? = "test",
    val dataName : String? = "00000000",
    val bmpData: BmpTransferData? = null,
    val gCodeData: GCodeTransferData? = null,
    val drawHand: DrawHandTransferData? = null,
    val historyData2: PrintHistoryData2? = null,
    val transfer:Boolean = false
)
