/*
 * Holds one transfer's settings: an integer type, text defaults for file name, data name and size,
 * and nullable bitmap, G-code and hand-drawing payloads.
 */
package com.galtenix.base.datas

data class SettingToTransferData(
    val dataType: Int,
    val fileName: String = "test",
    val dataName: String = "00000000",
    val bmpData: BmpTransferData? = null,
    val gCodeData: GCodeTransferData? = null,
    val dataSize: String = "50",
    val drawHand:DrawHandTransferData?=null
)
