/*
 * Keeps a Timer and a list of print history records that live as long as this ViewModel does.
 */
package com.galtenix.l1.hiprint.main.models

import androidx.lifecycle.ViewModel

import com.galtenix.base.datas.PrintHistoryData2

import java.util.ArrayList
import java.util.Timer

class HistoryActViewModel : ViewModel() {
    val timer=Timer()
    val mData2List = ArrayList<PrintHistoryData2>()
}
