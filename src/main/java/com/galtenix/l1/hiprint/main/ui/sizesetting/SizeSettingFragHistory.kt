/*
 * Shows the settings screen for a previously printed job held in the companion's
 * mPrintHistoryData2, restoring its name, start position and resolution into AppShareData and
 * showing its image or G-code outline. Preview and Next both call gotoNextAct, which passes the
 * history record unchanged either to preview or straight to print start, with no transfer step in
 * between.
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
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.library.ex.file
import com.angcyo.library.ex.readText
import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.PrintHistoryData2
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.core.parseGCodeDrawable
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.preview.PreviewFragActivity
import com.galtenix.l1.hiprint.main.ui.print.PrintStartActivity

/**
 * 历史数据设置界面
 */
class SizeSettingFragHistory : SizeSettingFragBase() {
    private var mainView: View? = null
    private var ivBmp: ImageView? = null  // 图片显示
    private var tvFileName: TextView? = null // 文件名字
    private var mRecyclerView: RecyclerView? = null

    companion object {
        fun getFragment(): SizeSettingFragHistory {
            return SizeSettingFragHistory()
        }

        /**
         * Shared by all instances and must be set before the view is created; when it is null,
         * nothing is restored, initRy is never called and both buttons only show an error toast.
         */
        var mPrintHistoryData2: PrintHistoryData2? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.size_setting_frag_history, container, false)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivBmp = mainView?.findViewById(R.id.ivBmp)
        tvFileName = mainView?.findViewById(R.id.tvFileName)
        mRecyclerView = mainView?.findViewById(R.id.mRecyclerView)

        mPrintHistoryData2?.let {
            // dataName must be non-null here, because the !! throws otherwise.
            AppShareData.printDataName = it.dataName!!
            AppShareData.xCoordinate = it.startX
            AppShareData.yCoordinate = it.startY
            AppShareData.resolvingPower = it.resolvingPower
            // A stored resolution of 0 is replaced by the default 10.
            if (AppShareData.resolvingPower == 0f) {
                AppShareData.resolvingPower = 10f
            }

            // 2 G_Code
            when (it.fileType.toInt()) {
                // fileType 2 marks G-code: the icon is shown first and replaced by the parsed
                // outline when parsing succeeds, with the size derived as bound divided by 10,
                // e.g. right 800 gives 80. Other types load filePath as an image, which is skipped
                // when filePath is null.
                2 -> {
                    ivBmp?.setImageResource(R.drawable.v3_g_code_icon)
                    val gCodeFilePath = it.gCodeFilePath
                    val gCodeDrawable = parseGCodeDrawable(file(gCodeFilePath).readText())
                    if (gCodeDrawable == null) {
                        ivBmp?.setImageResource(R.drawable.v3_g_code_icon)
                    } else {
                        AppShareData.cavingSize.set(
                            (gCodeDrawable.gCodeBound.right / 10f).toInt(),
                            (gCodeDrawable.gCodeBound.bottom / 10f).toInt()
                        )
                        myLog(
                            "AppShareData.cavingSize:${AppShareData.cavingSize}",
                            tags = "雕刻数据"
                        )
                        ivBmp?.setImageDrawable(gCodeDrawable)
                    }
                }
                else -> {
                    it.filePath?.let { filePath ->
                        GlideUtils.loadImage(filePath, ivBmp!!)
                    }

                }
            }


            it.fileName?.let { fileName ->
                tvFileName?.text = fileName
            }
            initRy(mRecyclerView!!)
        }
    }

    override fun handlePreview() {
        gotoNextAct()
    }

    override fun handleNext() {
        gotoNextAct()
    }

    override fun showGuideView1() {

    }

    private fun gotoNextAct() {
        mPrintHistoryData2?.let {

            when (ryPosition) {
                0 -> {
                    val settingToPreviewData = SettingToPreviewData(
                        AppShareData.mDataType,
                        historyData2 = it
                    )
                    PreviewFragActivity.actionStart(requireActivity(), settingToPreviewData)
                }
                // Unlike the G-code screen, position 1 here never passes through the transfer
                // screen.
                1 -> {
                    val dataGoToStartPrintData = DataGoToStartPrintData(
                        AppShareData.mDataType,
                        historyData2 = it
                    )
                    PrintStartActivity.actionStart(requireActivity(), dataGoToStartPrintData)
                }
                else -> {

                }
            }

        } ?: kotlin.run {
            myToast(requireActivity().getString(R.string.data_error_and_reset))
        }

    }

    /**
     * History data never triggers the G-code format dialog, and this screen has no diameter views,
     * so both are reported as null.
     */
    override fun gCodeTips(): Boolean {
        return false
    }

    override fun popWindow2() {
    }

    override val etDiameterData: EditText? get() {
        return null
    }

    override val llDiameterData: LinearLayout? get() {
        return null
    }
}
