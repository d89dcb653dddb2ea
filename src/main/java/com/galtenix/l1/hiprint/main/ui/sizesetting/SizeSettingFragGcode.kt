/*
 * Shows the engraving settings screen for a G-code file passed in through the companion's
 * mGCodeTransferData, draws its outline, records its size and routes the user to preview, transfer
 * or printing. On view creation it resets the shared position and resolution in AppShareData and
 * reads the stored tip preference. Preview and Next both go through checkZFlag, which looks the
 * file up in the local database. A file not found there goes straight to gotoNextAct with a
 * transfer. For a found file, checkHistoryDataByDevice is called, and CheckFileListOrder events
 * decide, from the device's name list, whether a transfer is needed before gotoNextAct picks the
 * target screen from ryPosition.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.library.ex.file
import com.angcyo.library.ex.readText
import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.core.parseGCodeDrawable
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.l1.common.utils.LangUtil
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.preview.PreviewFragActivity
import com.galtenix.l1.hiprint.main.ui.print.PrintStartActivity
import com.galtenix.l1.hiprint.main.ui.print.TransferDataActivity
import com.galtenix.l1.hiprint.utils.GCodeFileUtil
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 雕刻设置界面
 */
class SizeSettingFragGcode : SizeSettingFragBase() {
    private var mainView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var tvFileName: TextView? = null // 文件名字
    private var ivBmpSize: ImageView? = null  // 图片显示
    /**
     * In-memory copy of the stored tip preference; either dialog button clears it, so the tip is
     * not shown again while this fragment instance lives.
     */
    private var gcodeTips = true

    private var llDiameter: LinearLayout? = null
    private var etDiameter: EditText? = null

    companion object {
        fun getFragment(): SizeSettingFragGcode {
            return SizeSettingFragGcode()
        }

        /**
         * Must be set before the fragment's view is created; it lives in the companion, so every
         * instance reads the same file, and nothing in this class clears it.
         */
        var mGCodeTransferData: GCodeTransferData? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.size_setting_frag_g_code, container, false)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = mainView?.findViewById(R.id.mRecyclerView)
        tvFileName = mainView?.findViewById(R.id.tvFileName)
        ivBmpSize = mainView?.findViewById(R.id.ivBmpSize)
        llDiameter = mainView?.findViewById(R.id.llDiameter)
        etDiameter = mainView?.findViewById(R.id.etDiameter)
        // Each time the view is created, the position resets to the origin and the resolution to
        // 10 with label "1K", discarding values left by an earlier screen.
        AppShareData.resolvingPower = 10f
        AppShareData.xCoordinate = 0f
        AppShareData.yCoordinate = 0f
        AppShareData.selectResolvingPower = "1K"
        initRy(mRecyclerView!!)

        gcodeTips = SpUserInfo.getgCodeTips2(requireActivity())

        mGCodeTransferData?.let {
            tvFileName?.text = it.fileName
            AppShareData.gCodeFile = it.filePath

            myLog("AppShareData.fileName:${it.fileName}", tags = "雕刻数据")
            myLog("AppShareData.gCodeFile1:${AppShareData.gCodeFile}", tags = "雕刻数据")

            // The whole file is read as text and parsed; a null result means no drawable could be
            // built, so the generic G-code icon is shown and cavingSize keeps whatever value it
            // already had.
            val gCodeDrawable = parseGCodeDrawable(file(it.filePath).readText())
            if (gCodeDrawable == null) {
                ivBmpSize?.setImageResource(R.drawable.v3_g_code_icon)
            } else {
                // The bounds are divided by 10 and truncated, e.g. right 1234 and bottom 567 give
                // a size of 123 by 56.
                AppShareData.cavingSize.set(
                    (gCodeDrawable.gCodeBound.right / 10f).toInt(),
                    (gCodeDrawable.gCodeBound.bottom / 10f).toInt()
                )
                myLog("AppShareData.cavingSize:${AppShareData.cavingSize}", tags = "雕刻数据")
                ivBmpSize?.setImageDrawable(gCodeDrawable)
            }
        }

        mEventBus()
    }

    private fun mEventBus() {
        // The observer is tied to this fragment's lifecycle; only replies with custom "0F" while
        // the data type is G-code (mDataType 2) are acted on.
        LiveEventBus.get("CheckFileListOrder", CheckFileListOrder::class.java).observe(this) {
            // 筛选出G_CODE列表数据
            if (it.custom == "0F" && AppShareData.mDataType == 2) {

                val size = it.nameList.size
                // Starts true, so an empty name list means the device lacks the data and a
                // transfer is required; any name equal to printDataName turns it off.
                var transferData = true
                for (i in 0 until size) {
                    if (it.nameList[i] == AppShareData.printDataName) {
                        transferData = false
                    }
                }

                gotoNextAct(transferData)
            }

        }
    }

    override fun handlePreview() {
        checkZFlag()
    }

    override fun handleNext() {
        checkZFlag()
    }

    override val llDiameterData: LinearLayout? get() {
        return llDiameter
    }

    override val etDiameterData: EditText? get() {
        return etDiameter
    }

    override fun showGuideView1() {

    }

    /**
     * Does nothing when zFlagIsOpen() returns true or no transfer data is set. A database hit
     * reuses the stored data name before checkHistoryDataByDevice is called, so a later name-list
     * match compares against that name.
     */
    private fun checkZFlag() {
        if (!zFlagIsOpen()) {

            mGCodeTransferData?.let {
                val dataFina =
                    DbHelper.accountGcodeDataHelper.findByFilePath(it.filePath)
                if (dataFina != null) {
                    AppShareData.printDataName = dataFina.dataName
                    myLog(
                        "Gcode查询本地数据 ${GsonUtil.anyToJson(dataFina)}",
                        tags = "GcodeData"
                    )
                    checkHistoryDataByDevice()
                } else {
                    //本地数据不存在，需要传输
                    gotoNextAct(true)
                }
            }
        }
    }

    /**
     * When a transfer is needed, a fresh data name replaces the current one before it is packed
     * into the outgoing data, so the next screen carries the new name.
     */
    private fun gotoNextAct(transferData: Boolean) {

        myLog("gotoNextAct transferData:$transferData ", tags = "GcodeData")

        if (transferData) {
            // 生成新的数据名
            AppShareData.printDataName = DataNameUtil().dataName
        }

        // Position 0 opens preview and passes the transfer flag along; position 1 goes to the
        // transfer screen or, if the device already has the data, directly to the print start
        // screen; other positions do nothing.
        when (ryPosition) {
            0 -> {
                mGCodeTransferData?.let {
                    val settingToPreviewData = SettingToPreviewData(
                        AppShareData.mDataType,
                        it.fileName,
                        AppShareData.printDataName,
                        null,
                        it,
                        null,
                        null,
                        transferData
                    )
                    myLog(
                        "G_CODE跳转去预览的数据，sendData = $settingToPreviewData",
                        tags = "GcodeData"
                    )
                    PreviewFragActivity.actionStart(requireActivity(), settingToPreviewData)
                }
            }
            1 -> {
                mGCodeTransferData?.let {

                    if (transferData) {
                        // 跳转到传输界面
                        val settingToTransferData = SettingToTransferData(
                            AppShareData.mDataType,
                            it.fileName,
                            AppShareData.printDataName,
                            null,
                            it
                        )
                        myLog(
                            "跳转去传输数据，data = $settingToTransferData",
                            tags = "GcodeData"
                        )
                        TransferDataActivity.actionStart(requireActivity(), settingToTransferData)

                    } else {
                        // 直接跳转到打印界面
                        val dataGoToStartPrintData = DataGoToStartPrintData(
                            AppShareData.mDataType,
                            it.fileName,
                            AppShareData.printDataName,
                            null,
                            it
                        )
                        myLog(
                            "直接跳转打印界面，data = $dataGoToStartPrintData",
                            tags = "GcodeData"
                        )
                        PrintStartActivity.actionStart(requireActivity(), dataGoToStartPrintData)
                    }
                }

            }
            else -> {

            }
        }
    }

    /**
     * Returns true only when a dialog was shown. Returns false when tips are off, the path
     * contains the snowflakes sample, no transfer data is set, or the device supports the second
     * format and the file is of the new type.
     */
    override fun gCodeTips(): Boolean {

        if (!gcodeTips) {
            return false
        }

        if (AppShareData.gCodeFile.contains("gcode/snowflakes.txt")
            || AppShareData.gCodeFile.contains("gcode/snowflakes.txt") && !DeviceVersionUtil.supportGcodeType2()
        ) {
            return false
        }

        mGCodeTransferData?.let {
            // A device supporting the second format with a file of the old type gets the format-2
            // text; a device without that support gets the format-1 text, whatever the file type.
            val typeIsNew = GCodeFileUtil.isGCodeNewType(it.filePath)
            //2版
            if (DeviceVersionUtil.supportGcodeType2() && !typeIsNew) {
                gCodeAlertDialog(2)
                return true
            }
            //1版
            if (!DeviceVersionUtil.supportGcodeType2()) {
                gCodeAlertDialog()
                return true
            }
        }

        return false
    }

    override fun popWindow2() {
    }

    private fun gCodeAlertDialog(from: Int = 1) {
        myLog("mInputTextBox")
        val builder = AlertDialog.Builder(
            requireActivity(), R.style.dialog_soft_input
        )
        val v: View = LayoutInflater.from(requireActivity()).inflate(R.layout.size_setting_frag_g_code_tips, null)
        // The message depends on both the format number and whether the UI language is Chinese,
        // giving four possible texts.
        val typeDesc = if (from == 1) {
            if (LangUtil().isZh(requireActivity())) getString(R.string.gcode_tips_8) else getString(
                R.string.gcode_tips_10
            )
        } else {
            if (LangUtil().isZh(requireActivity())) getString(R.string.gcode_tips_9) else getString(
                R.string.gcode_tips_11
            )
        }

        val tvGcodeTip: TextView = v.findViewById(R.id.tvGcodeTip)
        val tvGocdeUrlTip: TextView = v.findViewById(R.id.tvGocdeUrlTip)
        tvGcodeTip.text = getString(R.string.gcode_tips_7)
        tvGocdeUrlTip.text = typeDesc
        //设置对话框视图
        builder.setView(v)
        //设置按钮
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            gcodeTips = false
        }
        // The confirm button only silences tips until gcodeTips is reloaded in onViewCreated; this
        // button also persists false, so the tip stays off after that reload.
        builder.setNeutralButton(getString(R.string.gcode_tips_2)) { _, _ ->
            gcodeTips = false
            SpUserInfo.setgCodeTips2(requireActivity(), false)
        }
        //显示对话框
        builder.show()
    }

}
