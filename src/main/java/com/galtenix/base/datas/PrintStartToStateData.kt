/*
 * Immutable holder of a numeric data type, file and data names, a size string, and optional
 * payloads.
 */
package com.galtenix.base.datas

/**
 * Every payload and parameter field is nullable and defaults to null, so callers set only the ones
 * they need.
 */
data class PrintStartToStateData(
    val dataType: Int,
    val fileName: String = "test",
    val dataName : String = "00000000",
    val dataSize:String = "50",
    val bmpData:BmpTransferData? = null,
    val gCodeData:GCodeTransferData? = null,
    val drawHand:DrawHandTransferData? = null,
    val historyData2:PrintHistoryData2? = null,
    val printParameter: PrintParameter? = null
)
