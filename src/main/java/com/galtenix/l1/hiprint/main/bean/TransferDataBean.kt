/*
 * Wraps an integer type code with optional bitmap, G-code and hand-drawing payloads, each of which
 * is null unless given.
 */
package com.galtenix.l1.hiprint.main.bean

import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.GCodeTransferData

data class TransferDataBean(
    val dataType: Int,
    val bmpData: BmpTransferData? = null,
    val gCodeData: GCodeTransferData? = null,
    val drawHand: DrawHandTransferData? = null,
)
