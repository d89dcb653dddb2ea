/*
 * Holds the state of a size-setting screen: its adapter, preview and edge bitmaps, size strings,
 * width and height limits and a width-to-height coefficient. initLocalData resets the shared print
 * values in AppShareData, gotoCheckHistoryData sends a file-list query over Bluetooth, and log
 * writes to LogUtil under this class's tag. mAdapter and guide are lateinit, so reading either one
 * before it is assigned throws.
 */
package com.galtenix.l1.hiprint.main.models

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel

import com.binioter.guideview.Guide
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.order.BlueOrderAndTagData
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.main.ui.adapters.SizeSettingActAdapter

class SizeSettingActivityViewModel: ViewModel() {
    companion object{
        private const val TAG: String = "SizeSettingActivityViewModel"
    }

    lateinit var mAdapter: SizeSettingActAdapter
    var recyPosition: Int = 0
    var settingDataFormOther: SettingDataFormOther? = null
    var zDataIsPreView: Boolean = false
    val dismissBack = 1
    val dismissQuit = 2
    val dismissNext = 3
    var bitmap: Bitmap? = null
    var bitmap1: Bitmap? = null
    var cuttingEdgeBmp: Bitmap? = null
    var cuttingEdgeBmp2: Bitmap? = null
    var dataSize: String = "0"//打印长度
    /**
     * The setter is renamed on the JVM because the generated setter setViewDataSize(String) would
     * otherwise clash with the explicit method below, which has the same signature.
     */
    @set:JvmName("viewDataSize")
    var viewDataSize: String = "0"
    fun setViewDataSize(size: String) { viewDataSize = size }
    var coordinateDataSize: String = ""
    /**
     * Taken once when the view model is built; initLocalData does not reset it.
     */
    var onclickTime = TimeUtils.getTimeStamp()
    var isFirstClick: Boolean = true
    var tvWMaxValue: Int = 100
    var tvHMaxValue: Int = 100
    val vMinValue: Int = 1

    val vMaxValue: Int = 100

    val vMaxValue1: Int = 100

    val vMaxValue2: Int = 100
    var whCoefficient: Double = 1.0
    var operationW: Boolean = true
    var isWidthBase: Boolean = false
    var printFromType: Int = 6//从那个界面跳转

    lateinit var guide: Guide

    fun initLocalData(){
        // Each call builds a new DataNameUtil and stores its dataName as the shared print data
        // name.
        AppShareData.printDataName = DataNameUtil().dataName
        AppShareData.xCoordinate = 0f
        AppShareData.yCoordinate = 0f
        AppShareData.previewStartPoint.set(-1, -1)
        AppShareData.previewStartPoint2.set(-1, -1)

        AppShareData.initPrintData = false
        AppShareData.resolvingPower = 10f
    }

    fun gotoCheckHistoryData() {
        log("gotoCheckHistoryData 开始去查询历史数据")
        BlueToothHelp.getOrder().checkFileListOrder("0F")
    }

    /**
     * 简要写法：log("123456")，默认使用本类的TAG
     *
     * @param msg 输出的信息
     * @param tag 输出的标签
     */
    fun log(
        msg: String,
        tag: String = TAG
    ) {
        LogUtil.i(msg, tag)
    }
}
