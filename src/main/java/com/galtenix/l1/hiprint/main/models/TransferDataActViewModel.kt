/*
 * Keeps the state of a data-transfer screen: incoming settings, a LiveData processing flag, a
 * Timer, timestamps, order strings, and the bitmap, file name and bytes to send. initLocalData
 * resets the flags, the timeout and the start time, and swaps in a fresh Timer.
 */
package com.galtenix.l1.hiprint.main.models

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.l1.common.utils.TimeUtils

import java.util.Timer

class TransferDataActViewModel:ViewModel() {

    var settingToTransferData: SettingToTransferData? = null
    var isResume: Boolean = false
    var inProcessing: MutableLiveData<Boolean> = MutableLiveData()
    var timeOut: Int = -1
    var mTime: Long = TimeUtils.getTimeStamp()
    var time1: Long = TimeUtils.getTimeStamp()
    var time2: Long = TimeUtils.getTimeStamp()
    var mTimer: Timer = Timer()
    var orderDataList: MutableList<String> = mutableListOf()
    var bitmap: Bitmap? = null
    var saveFileName: String = ""
    var dataBin: ByteArray = byteArrayOf()

    fun initLocalData(){
        isResume = false
        // Setting LiveData.value must happen on the main thread, so this method must be called
        // there.
        inProcessing.value = false
        mTimer = Timer()
        timeOut = -1
        mTime = TimeUtils.getTimeStamp()
    }
}
