/*
 * Pairs a print history record with an integer type tag.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import com.galtenix.base.datas.PrintHistoryData2

data class HistoryData(
    val dataType: Int,
    val historyData:PrintHistoryData2
)
