package com.galtenix.l1.hiprint.main.ui.print

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.l1.hiprint.R
import com.galtenix.network.okhttp.interceptor.LogFileInterceptor

class SizeSettingActivity : BlueServerInitActivity() {

    /**
     * Steps dataSize by one: "0" becomes "1", an empty value becomes "1", "100" drops to "99", and
     * any other value is parsed and incremented, so "5" becomes "6". A non-numeric value throws
     * NumberFormatException here.
     */
    private fun changSizeData() {
        when (viewModel.dataSize) {
            "0" -> viewModel.dataSize = "1"
            "100" -> viewModel.dataSize = "99"
            else -> {
                if (viewModel.dataSize.isEmpty()) {
                    viewModel.dataSize = "1"
                } else {
                    viewModel.dataSize = (viewModel.dataSize.toInt() + 1).toString()
                }
            }
        }
    }

    /**
     * Routes the current data by settingDataFormOther.dataType: 4 is history data, 3 and 1 need a
     * size entry, 2 is coordinate data. Any other type is only logged.
     */
    private fun handleData(tag: Int = 10) {
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#handleData($tag)")
        myLog("handleData -- tag:$tag")
        // Without the source data none of the branches can run, so the screen reports the error
        // and closes before any later `!!` is reached.
        if (viewModel.settingDataFormOther == null) {
            myToast(getString(R.string.data_error_and_reset))
            finish()
            return
        }
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#handleData($tag) dataType:${viewModel.settingDataFormOther!!.dataType}")
        when (viewModel.settingDataFormOther!!.dataType) {
            4 -> {

                // Applies the history record's start point and resolving power to the shared state
                // before preview or printing reads them.
                viewModel.settingDataFormOther!!.historyData2?.let { history ->
                    AppShareData.xCoordinate = history.startX
                    AppShareData.yCoordinate = history.startY
                    AppShareData.resolvingPower = history.resolvingPower
                    // A stored resolving power of 0 is replaced by 10, so later code never works
                    // with a zero value.
                    if (AppShareData.resolvingPower == 0.0f) {
                        AppShareData.resolvingPower = 10f
                    }
                }
                // Position 0 opens the preview; any other position goes straight to transfer and
                // printing with the history data.
                when (viewModel.recyPosition) {
                    0 -> {
                        gotoPreView(
                            SettingToPreviewData(
                                dataType = viewModel.settingDataFormOther!!.dataType,
                                historyData2 = viewModel.settingDataFormOther!!.historyData2
                            ),
                            3
                        )
                    }

                    else -> {
                        LogUtil.i(TAG, "历史数据开始去打印")
                        myLog("(x,y)=(${AppShareData.xCoordinate},${AppShareData.yCoordinate})")
                        gotoTransferData(
                            DataGoToStartPrintData(
                                dataType = viewModel.settingDataFormOther!!.dataType,
                                historyData2 = viewModel.settingDataFormOther!!.historyData2
                            )
                        )
                    }
                }
            }

            3 -> {
                // An empty name is filled with "bitmap" so the data always carries a name.
                if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                    findViewById<EditText>(R.id.et_name).setText("bitmap")
                }
                val etSizeW = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ", "")
                val etSizeH = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ", "")
                myLog("viewDataSize:${viewModel.viewDataSize} --etSizeW:$etSizeW --etSizeH:$etSizeH")
                if (viewModel.viewDataSize.isEmpty() || etSizeW.isEmpty() || etSizeH.isEmpty()) {
                    //提示您未输入宽度或者长度
                    myToast(getString(R.string.size_input))
                } else {
                    // With blueModule 2 the third axis must be closed first. zFlagIsOpen shows the
                    // dialog itself, so returning here just waits for the user.
                    if (BlueToothHelp.blueOperate.blueModule == 2) {
                        if (zFlagIsOpen()) {
                            myLog("第三轴已打开，需要先关闭")
                            return
                        } else {
                            myLog("第三轴已关闭")
                        }
                    }
                    // toInt throws if viewDataSize is not numeric; only emptiness is checked
                    // above.
                    dimensionModificationByDrawData(etSize = viewModel.viewDataSize.toInt())
                }

            }

            1 -> {
                if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
                    findViewById<EditText>(R.id.et_name).setText("bitmap")
                }
                val etSizeW = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ", "")
                val etSizeH = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ", "")
                myLog("viewDataSize:${viewModel.viewDataSize} --etSizeW:$etSizeW --etSizeH:$etSizeH")
                if (viewModel.viewDataSize.isEmpty() || etSizeW.isEmpty() || etSizeH.isEmpty()) {
                    myToast(getString(R.string.size_input))
                    return
                }
                // Position 0 previews or rebuilds the bitmap. Other positions check history data
                // on the device.
                if (viewModel.recyPosition == 0) {
                    //判断尺寸是否有改变
                    myLog("viewModel.dataSize:${viewModel.dataSize} --viewModel.viewDataSize:${viewModel.viewDataSize} ")
                    if (BlueToothHelp.blueOperate.blueModule == 2) {
                        // A changed size is stored first, so a repeated submit with the same value
                        // takes the direct-preview path. Then a new data name is made and the
                        // bitmap is compressed again.
                        if (viewModel.dataSize != viewModel.viewDataSize) {
                            viewModel.dataSize = viewModel.viewDataSize
                            AppShareData.printDataName = DataNameUtil().getDataName()
                            myLog("图片--修改尺寸后去预览 ", "图片测试")
                            compressBitmapBySize(tag)
                        } else {
                            // Even when the size is unchanged, a resolving power other than 10
                            // needs a new compression with a new data name. Only at 10 is the
                            // existing bitmap reused.
                            if (AppShareData.resolvingPower != 10f) {

                                AppShareData.printDataName = DataNameUtil().getDataName()
                                compressBitmapBySize(tag)
                            } else {
                                //直接去编辑数据
                                gotoPreView(
                                    SettingToPreviewData(
                                        dataType = viewModel.settingDataFormOther!!.dataType,
                                        bmpData = BmpTransferData(
                                            viewModel.bitmap1!!,
                                            viewModel.bitmap
                                        )
                                    ), 2
                                )
                            }
                        }

                    } else {
                        //尺寸改变
                        if (viewModel.dataSize != viewModel.viewDataSize) {
                            viewModel.dataSize = viewModel.viewDataSize
                            AppShareData.printDataName = DataNameUtil().getDataName()
                            myLog("图片--修改尺寸后去预览 ")
                            compressBitmapBySize(tag)
                        } else {
                            myLog("图片--直接去预览 ")
                            //直接去编辑数据
                            gotoPreView(
                                SettingToPreviewData(
                                    dataType = viewModel.settingDataFormOther!!.dataType,
                                    bmpData = BmpTransferData(
                                        viewModel.bitmap1!!,
                                        viewModel.bitmap
                                    )
                                ), 2
                            )
                        }
                    }
                } else {
                    // 跳转去开始传输数据或者打印
                    LogUtil.i(TAG, "图片--跳转去传输数据或者打印")
                    viewModel.gotoCheckHistoryData()
                }
            }

            // Coordinate data has the same third-axis guard as type 3, but "closed" is logged even
            // when blueModule is not 2.
            2 -> {
                //坐标数据
                if (BlueToothHelp.blueOperate.blueModule == 2) {
                    if (zFlagIsOpen()) {
                        myLog("第三轴已打开，需要先关闭")
                        return
                    }
                }
                myLog("第三轴已关闭")
                // History records are keyed "2_g_code_" plus the file name, so a print made before
                // reuses that data name. With no match, the current printDataName is kept.
                val dataName = DbHelper.printHistoryDataHelper.findByFileName(
                    "2_g_code_${viewModel.settingDataFormOther!!.gCodeData!!.fileName}"
                )
                if (dataName != null) {
                    AppShareData.printDataName = dataName.dataName
                }

                LogUtil.i(TAG, "坐标数据--去查询设备数据")
                viewModel.gotoCheckHistoryData()
            }

            else -> {
                LogUtil.e(TAG, "数据出错")
            }
        }
    }

    /**
     * 第三轴是否已打开
     */
    private fun zFlagIsOpen(): Boolean {
        // Returns true only when zFlag is 1, and in that case it has already shown the dialog.
        // Callers must stop on true. Confirming opens device settings; cancel does nothing.
        if (AppShareData.zFlag == 1) {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(getString(R.string.zflag_open_tips_title))
            alertDialog.setMessage(getString(R.string.zflag_open_tips_content))
            alertDialog.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
                DeviceSettingImpl.startSettingAct(this)
            }
            alertDialog.setNegativeButton(getString(R.string.ui_cancel)) { _, _ ->
            }
            alertDialog.show()
            return true
        }

        return false
    }

    private fun gotoSettingAct() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.safety_tips))
        alertDialog.setMessage(getString(R.string.ex_tips_one))
        alertDialog.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            DeviceSettingImpl.startSettingAct(this)
        }
        alertDialog.show()
    }

    private fun safetyTips() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.safety_tips))
        alertDialog.setMessage(getString(R.string.safety_tips_1))
        alertDialog.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            if (BlueToothHelp.blueOperate.blueModule == 1) {
                // Confirming the tip checks settings on blueModule 1 and handles the data directly
                // on every other module.
                checkSettingData()
            } else {
                gotoHandleData()
            }
        }
        alertDialog.show()
    }

    /**
     * tag is not used here. zDataIsPreView is set before the preview activity starts.
     */
    fun gotoPreView(sendData: SettingToPreviewData, tag: Int = 0) {
        viewModel.zDataIsPreView = true
        PreviewActivity.actionStart(this, sendData)
    }


    private fun gotoTransferData(sendData: DataGoToStartPrintData) {
        myLog("gotoTransferData--sendData:$sendData", "PreviewOrder")
        PrintStartActivity.actionStart(this, sendData)
    }


}
