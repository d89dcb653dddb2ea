package com.galtenix.l1.hiprint.main.ui.print

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.galtenix.base.base.BlueServerInitActivity
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.datas.CheckVersionOrder
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.cache.GCodeDataCache
import com.galtenix.network.okhttp.interceptor.LogFileInterceptor
import com.jeremyliao.liveeventbus.LiveEventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SizeSettingActivity : BlueServerInitActivity() {

    companion object {
        fun actionStart(context: Context, data: SettingDataFormOther) {
            // The data is posted before the activity starts. The receiving side must therefore
            // read it as a sticky event, or it would miss the value.
            LiveEventBus.get<SettingDataFormOther>("SettingDataFormOther").post(data)
            val intent = Intent(context, SizeSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun checkSettingData() {
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#checkSettingData")
        doAsync {
            // A short wait runs off the UI thread before the check returns to the UI thread with
            // this activity.
            Thread.sleep(100)
            uiThread {
                it.checkSettingDataUiThread(this@SizeSettingActivity)
            }
        }
    }

    private fun gotoTransferDataAct(data: SettingToTransferData, tag: Int = 0) {
        if (BlueToothHelp.blueOperate.blueModule == 2) {
            // On module 2, type-1 data with zFlag set must be previewed before transfer. Otherwise
            // a dialog is shown and nothing is sent.
            if (data.dataType == 1 && AppShareData.zFlag == 1 && !viewModel.zDataIsPreView) {
                zFlagDataToPreviewTip()
                myLog("请先预览")
                return
            }
        }
        myLog("开始去传输数据", "图片测试")
        when (data.dataType) {
            1 -> {
                myLog("data.bmpData?.bitmap?.width:${
                    data.bmpData?.bitmap?.width}", "BmpEditData")
                myLog("data.bmpData?.bitmap?.height:${
                    data.bmpData?.bitmap?.height}", "BmpEditData")
                when {
                    AppShareData.previewStartPoint.x == -1
                            && AppShareData.previewStartPoint.y == -1 -> {
                        AppShareData.xCoordinate =
                            (100 * AppShareData.resolvingPower - (data.bmpData?.bitmap!!.width)) / 2f
                        AppShareData.yCoordinate =
                            (100 * AppShareData.resolvingPower - (data.bmpData?.bitmap!!.height)) / 2f
                        if (AppShareData.zFlag == 1) {
                            // With zFlag set, the centered y value is replaced by a fixed 441.
                            AppShareData.yCoordinate = 441f
                        }
                    }
                    else -> {
                        AppShareData.xCoordinate =
                            AppShareData.previewStartPoint.x * AppShareData.resolvingPower / 10f
                        AppShareData.yCoordinate =
                            AppShareData.previewStartPoint.y * AppShareData.resolvingPower / 10f
                    }
                }
            }
            3 -> {
                // G-code data always uses power 10 before the drag-point move, so the move uses
                // that scale.
                AppShareData.resolvingPower = 10f
                GCodeDataCache.moveToDragPoint()
                myLog("坐标数据 xCoordinate:${
                    AppShareData.xCoordinate} --yCoordinate:${
                    AppShareData.yCoordinate} ", "历史数据")
            }
            4 -> {
            }
            else -> {
                AppShareData.resolvingPower = 10f
                AppShareData.xCoordinate = 0f
                AppShareData.yCoordinate = 0f
            }
        }
        myLog("viewModel.viewDataSize:${
            viewModel.viewDataSize} --viewModel.dataSize:${viewModel.dataSize}")
        // The size is saved after the coordinates are set and before the transfer screen opens.
        saveDataSize()
        TransferDataActivity.actionStart(this, data)
    }

    private fun zFlagDataToPreviewTip() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.zflag_preview_tips_title))
        builder.setMessage(getString(R.string.zflag_preview_tips_content))
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            recyOnClick(0)
        }
        builder.setNegativeButton(getString(R.string.zflag_colose_tips)) { _, _ ->
            DeviceSettingImpl.startSettingAct(this)
        }
        builder.show()
    }

    override fun onResume() {
        super.onResume()
        // The radio group starts hidden on every resume. It is shown again only by radiobuttonView
        // for supported versions with type-1 data.
        findViewById<RadioGroup>(R.id.radiobutton).visibility = View.GONE
        myLog("changSizeData")
        LiveEventBus.get("BlueConnectStateBeen", BlueConnectStateBeen::class.java)
            .observeSticky(this, Observer {
                myLog("BlueConnectStateBeen2,${it}")
                when (it.state) {
                    2 -> {
                        when (AppShareData.deviceVersion) {
                            in 1..149, in 200..249 -> {
                                findViewById<LinearLayout>(R.id.ll_laser).visibility = View.VISIBLE
                            }
                            else -> {
                                findViewById<LinearLayout>(R.id.ll_laser).visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        findViewById<LinearLayout>(R.id.ll_laser).visibility = View.GONE
                    }
                }
            })
        LiveEventBus.get("CheckVersionOrder", CheckVersionOrder::class.java)
            .observeSticky(this, Observer {
                // A sticky CheckVersionOrder event also replays on each resume, so the radio
                // buttons are rebuilt whenever one has been posted.
                radiobuttonView(1)
            })
        radiobuttonView()
        if (GuideUtil.getGuideViewState()) {
            findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.GONE
            findViewById<RadioGroup>(R.id.radiobutton).visibility = View.GONE
            findViewById<EditText>(R.id.et_name).isFocusable = false
        }
    }

    private fun radiobuttonView(tag: Int = 0) {
        val address = BlueToothHelp.blueDeviceInfo().getDeviceAddress(this)
        // The radio buttons are left untouched when the current device is not connected.
        if (!BlueToothHelp.blueOperate.blueIsConnect(address)) {
            return
        }
        when (AppShareData.deviceVersion) {
            in 250..299, in 2500..2599 -> {
                when (viewModel.settingDataFormOther?.dataType) {
                    1 -> {
                        findViewById<RadioGroup>(R.id.radiobutton).visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb1).text = "1K"
                        findViewById<RadioButton>(R.id.rb2).text = "1.3K"
                        findViewById<RadioButton>(R.id.rb3).text = "2K"
                        bmpTypeEventSizeTip(viewModel.settingDataFormOther?.bmpData?.bitmap)
                        // A default is applied only when nothing is checked, so an earlier user
                        // choice survives later calls.
                        if (!findViewById<RadioButton>(R.id.rb1).isChecked
                            && !findViewById<RadioButton>(R.id.rb2).isChecked
                            && !findViewById<RadioButton>(R.id.rb3).isChecked) {
                            findViewById<RadioButton>(R.id.rb1).isChecked = true
                            AppShareData.resolvingPower = 10f
                        }
                    }
                    else -> {
                    }
                }
            }
            in 300..399, in 3000..3099 -> {
                when (viewModel.settingDataFormOther?.dataType) {
                    1 -> {
                        findViewById<RadioGroup>(R.id.radiobutton).visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb1).text = "1K"
                        findViewById<RadioButton>(R.id.rb2).text = "1.3K"
                        findViewById<RadioButton>(R.id.rb3).text = "2K"
                        bmpTypeEventSizeTip(viewModel.settingDataFormOther?.bmpData?.bitmap)
                        if (!findViewById<RadioButton>(R.id.rb1).isChecked
                            && !findViewById<RadioButton>(R.id.rb2).isChecked
                            && !findViewById<RadioButton>(R.id.rb3).isChecked) {
                            findViewById<RadioButton>(R.id.rb1).isChecked = true
                            AppShareData.resolvingPower = 10f
                        }
                    }
                    else -> {
                    }
                }
            }
            in 550..599, in 5500..5599 -> {
                when (viewModel.settingDataFormOther?.dataType) {
                    1 -> {
                        findViewById<RadioGroup>(R.id.radiobutton).visibility = View.VISIBLE
                        findViewById<RadioButton>(R.id.rb1).text = "1K"
                        findViewById<RadioButton>(R.id.rb2).text = "2K"
                        findViewById<RadioButton>(R.id.rb3).text = "4K"
                        bmpTypeEventSizeTip(viewModel.settingDataFormOther?.bmpData?.bitmap)
                        if (!findViewById<RadioButton>(R.id.rb1).isChecked
                            && !findViewById<RadioButton>(R.id.rb2).isChecked
                            && !findViewById<RadioButton>(R.id.rb3).isChecked) {
                            // These versions offer 1K/2K/4K and default to the middle option, 2K,
                            // at power 20. The other version ranges default to 1K at power 10.
                            findViewById<RadioButton>(R.id.rb2).isChecked = true
                            AppShareData.resolvingPower = 20f
                        }
                    }
                    else -> {
                    }
                }
            }
        }
        // Guide mode hides the tips and the radio group after they may have been shown above.
        if (GuideUtil.getGuideViewState()) {
            findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.GONE
            findViewById<RadioGroup>(R.id.radiobutton).visibility = View.GONE
        }
    }

    private fun bmpTypeEventSizeTip(bitmap: Bitmap?) {
        if (AppShareData.zFlag == 1) {
            findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.VISIBLE
            val width = bitmap?.width ?: 0
            val height = bitmap?.height ?: 0
            // A missing bitmap falls back to 0, which hides the tips and returns before any
            // division by width or height.
            if (width == 0 || height == 0) {
                findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.GONE
                return
            }
            // Width is scaled by 500 before comparing with height, so width wins unless the image
            // is over 500 times taller than wide. Example: 200x80000 gives 100000 > 80000, so
            // width stays the 100 mm base.
            if (width * 500 > height) {
                viewModel.widthBase = true
                viewModel.tvWMaxValue = 100
                findViewById<TextView>(R.id.tvWMax).text = "${viewModel.tvWMaxValue}mm"
                // Integer math keeps the aspect ratio and truncates. Example: 400x300 gives
                // 100*300/400 = 75 mm. Width is non-zero here because of the early return above.
                viewModel.tvHMaxValue = 100 * height / width
                findViewById<TextView>(R.id.tvHMax).text = "${viewModel.tvHMaxValue}mm"
            } else {
                viewModel.widthBase = false
                viewModel.tvHMaxValue = 3000
                findViewById<TextView>(R.id.tvHMax).text = "${viewModel.tvHMaxValue}mm"
                viewModel.tvWMaxValue =
                    3000 * width / height
                findViewById<TextView>(R.id.tvWMax).text = "${viewModel.tvWMaxValue}mm"
            }
        } else {
            findViewById<LinearLayout>(R.id.llSizeTips).visibility = View.GONE
        }
    }

    private fun recyOnClick(position: Int) {
        LogFileInterceptor.writeHttpLog("SizeSettingActivity#recyOnClick($position")
        viewModel.recyPosition = position
        viewModel.mAdapter.setData(position)
        // A second click within 1000 ms is rejected unless isFirstClick is set. The position and
        // adapter are already updated before this check.
        if (TimeUtils.getTimeStamp() - viewModel.onclickTime < 1000 && !viewModel.isFirstClick) {
            myToast(getString(R.string.no_quick_click))
            viewModel.isFirstClick = false
            return
        }
        viewModel.onclickTime = TimeUtils.getTimeStamp()
        if (!checkBlueConnection()) {
            myLog("蓝牙未连接")
            LogFileInterceptor.writeHttpLog("SizeSettingActivity#recyOnClick#checkBlueConnection")
            return
        }
        // A device in its dormant state blocks the action, shown with the power-off message.
        if (BlueToothHelp.blueCacheData.dormancyStateBean) {
            myToast(getString(R.string.ui_device_power_off))
            LogFileInterceptor.writeHttpLog("SizeSettingActivity#recyOnClick#dormancyStateBean")
            return
        }
        // Position 1 goes directly to the check or the handling step. Every other position first
        // shows the safety dialog.
        when (position) {
            1 -> {
                if (BlueToothHelp.blueOperate.blueModule == 1) {
                    checkSettingData()
                } else {
                    gotoHandleData()
                }
            }
            else -> {
                safetyTips()
            }
        }
    }

    private fun safetyTips() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.size_safety_tips))
        builder.setIcon(R.drawable.safe_tips)
        builder.setMessage(getString(R.string.size_safety_content))
        builder.setPositiveButton(
            getString(R.string.size_safety_tips_yes)) { di, i ->
            if (AppShareData.deviceVersion in 300..399) {
                gotoTransferDataAct(viewModel.settingDataFormOther!!)
            } else if (BlueToothHelp.blueOperate.blueModule == 1) {
                saveDataSize()
                TransferDataActivity.actionStart(this, viewModel.settingDataFormOther!!)
            } else {
                gotoHandleData()
            }
        }
        // The dialog cannot be cancelled, so it closes only through one of its buttons.
        builder.setCancelable(false)
        builder.setNeutralButton(getString(R.string.size_safety_tips_no)) { di, i ->
            di.dismiss()
        }
        builder.show()
    }
}
