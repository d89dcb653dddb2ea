/*
 * Same fields and defaults as SettingDataFormOther, but a distinct type, so the two never compare
 * equal.
 */
package com.galtenix.base.datas

/**
 * Generated equals, hashCode and copy cover all eight constructor properties.
 */
data class SettingToPreviewData(
    val dataType:Int ,
    val fileName: String? = "test",
    val dataName : String? = "00000000",
    val bmpData: BmpTransferData? = null,
    val gCodeData: GCodeTransferData? = null,
    val drawHand: DrawHandTransferData? = null,
    val historyData2: PrintHistoryData2? = null,
    val transfer:Boolean = false
)
