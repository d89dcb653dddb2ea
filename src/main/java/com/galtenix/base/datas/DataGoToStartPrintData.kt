/*
 * Bundles one print request: a numeric type, names, size text and four nullable payload objects,
 * all null by default.
 */
package com.galtenix.base.datas

/**
 * dataName defaults to eight zeros, dataSize to "50".
 */
data class DataGoToStartPrintData(
    val dataType: Int,
    val fileName: String = "test",
    val dataName: String = "00000000",
    val bmpData: BmpTransferData? = null,
    val gCodeData: GCodeTransferData? = null,
    val drawHand: DrawHandTransferData? = null,
    val historyData2: PrintHistoryData2? = null,
    val dataSize: String = "50",
    //数据来源
    val transferFrom: Boolean = false
)
