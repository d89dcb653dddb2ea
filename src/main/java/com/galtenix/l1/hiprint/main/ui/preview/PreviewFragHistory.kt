/*
 * Previews a saved history job on the connected device. onViewCreated reads the record from the
 * shared companion field, copies its start point, resolution and name into AppShareData and shows
 * a thumbnail, then viewHandle wires three mode buttons and a laser power slider. A mode change
 * usually calls orderStop with a tag. The device's exit reply arrives on the "ExitDataOrder" bus,
 * and mEventBus uses that tag to choose the next step: center preview, data preview or closing the
 * screen. startToPreview reads wState to choose between center preview and data preview, so wState
 * must be set before it is called.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.share.previewPower
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.PreviewParameterViewL1Z
import com.galtenix.l1.hiprint.views.PreviewParameterViewL2
import com.jeremyliao.liveeventbus.LiveEventBus

class PreviewFragHistory : PreviewFragBase() {
    private var mainView: View? = null

    private var ivBmpSize: ImageView? = null
    private var previewParameterViewL2: PreviewParameterViewL2? = null
    private var previewParameterViewL1z: PreviewParameterViewL1Z? = null
    private var tvOne: TextView? = null
    private var tvTwo: TextView? = null
    private var tvThree: TextView? = null
    private var tvPreviewState: TextView? = null
    private var llLaserBrightness: LinearLayout? = null
    private var mPowerSeekBar2: AppCompatSeekBar? = null

    companion object {
        /**
         * Tags passed to orderStop and matched again in mEventBus: "50" closes the activity once
         * the stop is confirmed, and "51" resumes data preview.
         */
        private const val custom_preview_frag_history1 = "50"
        private const val custom_preview_frag_history2 = "51"
        /**
         * Must be set before this fragment's view is created, because onViewCreated returns early
         * when it is null, which leaves the buttons unwired and no preview started.
         */
        var mHistoryData: HistoryData? = null
        /**
         * Set from the device info in onViewCreated; when true, file types 2 and 3 on C1 get the
         * G-code preview label instead of the range label.
         */
        private var mVectorGraphPreview = false
        fun getFragment(): PreviewFragHistory
            = PreviewFragHistory()
    }

    /**
     * Numeric text from the history record; C1 code paths call toInt() on it, so it must hold an
     * integer there.
     */
    private var mFileType = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView= inflater.inflate(R.layout.preview_frag_history, container, false)
        ivBmpSize = mainView?.findViewById(R.id.ivBmpSize)
        previewParameterViewL2=mainView?.findViewById(R.id.previewParameterViewL2)
        previewParameterViewL1z=mainView?.findViewById(R.id.previewParameterViewL1z)
        tvOne = mainView?.findViewById(R.id.tvOne)
        tvTwo = mainView?.findViewById(R.id.tvTwo)
        tvThree = mainView?.findViewById(R.id.tvThree)
        tvPreviewState = mainView?.findViewById(R.id.tvPreviewState)
        llLaserBrightness = mainView?.findViewById(R.id.llLaserBrightness)
        mPowerSeekBar2 = mainView?.findViewById(R.id.mPowerSeekBar2)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //没有历史数据时不做任何处理
        if (mHistoryData == null) return
        mHistoryData?.let {
            val historyData = it.historyData
            mFileType = historyData.fileType
            AppShareData.xCoordinate = historyData.startX
            AppShareData.yCoordinate = historyData.startY
            AppShareData.resolvingPower = historyData.resolvingPower
            // A stored resolution of exactly 0 becomes 10; any other value is used as it is.
            if (AppShareData.resolvingPower == 0f) {
                //分辨率未设置时使用默认值
                AppShareData.resolvingPower = 10f
            }
            AppShareData.printDataName = historyData.dataName
            myLog("historyData:${GsonUtil.anyToJson(historyData)}", "previewAction")
            myLog("mFileType:${mFileType}", "previewAction")
            myLog("it.filePath:${historyData.filePath}", "previewAction")
            mVectorGraphPreview = BlueToothHelp.blueDeviceInfo().getVectorGraphPreview(requireActivity())
            // Any dataType other than 2, including null, is treated as an image file and decoded
            // from filePath.
            if (historyData.dataType == null || historyData.dataType != 2) {
                val bitmap = bitmapUtil.getBitmapFromFile(historyData.filePath)
                ivBmpSize?.setImageBitmap(bitmap)
            } else {
                //G代码数据显示固定图标
                ivBmpSize?.setImageBitmap(
                    bitmapUtil.getBitmap(
                        requireActivity(),
                        R.drawable.v3_g_code_icon
                    )
                )
            }
        }
        viewHandle()
        mEventBus()

    }

    private fun viewHandle() {
        // Posting the clear 60 ms later lets it run after the view has set up its own text.
        previewParameterViewL2?.let {
            //延迟清空输入框内容
            it.postDelayed({ it.mEtText?.setText("") }, 60)
        }
        myLog(
            "mFileType:${mFileType} ," +
                    "zFlag:${AppShareData.zFlag}," +
                    "rFlag:${AppShareData.rFlag}," +
                    "sFlag:${AppShareData.sFlag}," +
                    "","HistoryFileListDataActivity"
        )
        // tvOne shows only for file type "1" and only when at least one of the z, r or s flags
        // equals 1.
        if ((AppShareData.zFlag == 1 || (AppShareData.rFlag == 1) || (AppShareData.sFlag == 1)) && mFileType == "1") {
            tvOne?.visibility = View.VISIBLE
        } else {
            tvOne?.visibility = View.GONE
        }
        tvOne?.setOnClickListener {
            tvOne?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.white))
            tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.black))
            tvThree?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.black))
            tvOne?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
            tvTwo?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            tvThree?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            tvThree?.text = getString(R.string.print_v2_package_preview_over)
            //是否是拖动状态
            DrawGridImageView2.dragAllow = true
            // tvOne's label drives a small state machine. "continue" sends range command 5 and
            // relabels to "pause". "pause" sends 4 and relabels to "continue". The settings label
            // sets wState 2 and starts data preview. Any other label does nothing beyond the
            // restyling above.
            if (tvOne?.text == getString(R.string.preview_scroll_continue)) {
                tvOne?.text = getString(R.string.preview_scroll_pause)
                orderPreviewRang(0, 0, 5)
            } else if (tvOne?.text == getString(R.string.preview_scroll_pause)) {
                tvOne?.text = getString(R.string.preview_scroll_continue)
                orderPreviewRang(0, 0, 4)
            } else if (tvOne?.text == getString(R.string.v3_bmp_setting_preview)) {
                tvOne?.text = getString(R.string.preview_scroll_continue)
                wState = 2
                orderPreviewByData()
            }
        }

        //C1设备文件类型为2时隐藏tvTwo
        if (mFileType=="2" && DeviceVersionUtil.isC1Device()) {
            tvTwo?.visibility=View.GONE
        }

        tvTwo?.setOnClickListener {
            tvOne?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.white))
            tvThree?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.black))
            tvOne?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            tvTwo?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
            tvThree?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            // Pressing tvTwo resets tvOne to its settings label, so tvOne's next press restarts
            // data preview from state 2.
            tvOne?.text = getString(R.string.v3_bmp_setting_preview)
            if (AppShareData.zFlag == 1 || DeviceVersionUtil.isC1Device()) {
                tvThree?.text = getString(R.string.print_v2_package_preview_over)
            } else {
                tvThree?.text = getString(R.string.preview_continue)
            }
            //C1设备在范围预览与中心预览之间切换
            if (DeviceVersionUtil.isC1Device()) {
                // The label names the mode the next press will start. If the label reads center,
                // the press switches it to range (or G-code) and stops with tag "20", and the bus
                // reply runs orderCenter. If it reads range or G-code, the press switches it to
                // center and starts data preview directly.
                if (tvTwo?.text != getString(R.string.preview_rang_preview) &&
                    tvTwo?.text != getString(R.string.device_setting_act_model_preview_g_code)
                ) {
                    if (mVectorGraphPreview && (mFileType.toInt() == 2 || mFileType.toInt() == 3)) {
                        tvTwo?.text = getString(R.string.device_setting_act_model_preview_g_code)
                    } else {
                        tvTwo?.text = getString(R.string.preview_rang_preview)
                    }
                    orderStop("20") // 需要在退出指令添加一个回调指令
                } else {
                    tvTwo?.text = getString(R.string.preview_center)
                    orderPreviewByData()
                }
                // C1 handling ends here, so the L1 or "20" stop below runs only on other devices.
                return@setOnClickListener
            }

            if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                // L1 and L1 Pro use tag "17", whose reply runs orderCenterL1 and sets the tip
                // text; other devices use "20", whose reply sets wState 7 and runs orderCenter.
                orderStop("17") // 需要在退出指令添加一个回调指令
            } else {
                orderStop("20") // 需要在退出指令添加一个回调指令
            }
        }
        tvThree?.setOnClickListener {
            tvOne?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.black))
            tvThree?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.white))
            tvOne?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            tvTwo?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            tvThree?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
            // The "over" label stops with tag "50", and the activity closes only after the device
            // confirms. The "continue" label relabels to "over" and resumes data preview, through
            // a "51" stop on L1 and L1 Pro.
            if (tvThree?.text == getString(R.string.print_v2_package_preview_over)) {
                orderStop(custom_preview_frag_history1) // 需要在退出指令添加一个回调指令
            } else if (tvThree?.text == getString(R.string.preview_continue)) {
                tvThree?.text = resources.getString(R.string.print_v2_package_preview_over)
                if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                    orderStop(custom_preview_frag_history2)
                } else {
                    orderPreviewByData()
                }
            }
        }

        // Starting progress per device: L1Z and L1Z Pro 50, C1 10, all others 20. This gives a
        // starting previewPower of 5, 1 or 2.
        val maxProgress = if ((DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice())) {
            50
        } else if (DeviceVersionUtil.isC1Device()) {
            10
        }else {
            20
        }
        // The progress is set before the listener is attached, so this initial value does not
        // trigger onProgressChanged.
        mPowerSeekBar2?.progress=maxProgress

        previewPower = maxProgress / 10

        // Set when viewHandle runs, so changes within 100 units of setup do not start a preview.
        var time1 = TimeUtils.getTimeStamp()

        mPowerSeekBar2?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                myLog(
                    "onProgressChanged  wState:${wState} ",
                    "SeekBar"
                )
                //此设置仅用在预览中
                previewPower = progress / 10
                // Progress is divided by 10 with integer division, so 37 gives 3 and 5 gives 0,
                // which is raised to 1. The power therefore never drops below 1.
                if (previewPower == 0) previewPower = 1
                //间隔超过100ms才重新预览
                if (TimeUtils.getTimeStamp() - time1 > 100) {
                    time1 = TimeUtils.getTimeStamp()
                    startToPreview()
                }
                if (AppShareData.zFlag == 1) wState = 4
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                myLog("onStartTrackingTouch", "SeekBar")
                // State 6 is replaced with the base class's previewActionState when a drag starts.
                if (wState == 6) wState = previewActionState
                if (AppShareData.zFlag == 1) {
                    orderPreviewRang(0, 0, 4)
                    DrawGridImageView2.dragAllow = true
                    getTvOne()?.text = getString(R.string.preview_scroll_continue)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                myLog("onStopTrackingTouch", "SeekBar")
                startToPreview()
                // Saves the rounded power, not the raw progress: a release at 37 stores 30.
                SpUserInfo.setPreViewLaserValue(requireActivity(), previewPower*10)
            }
        })

        //C1设备默认选中tvTwo
        if (DeviceVersionUtil.isC1Device()) {
            tvOne?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.white))
            tvThree?.setTextColor(ColorUtil.getColor(requireActivity(),R.color.black))
            tvOne?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            tvTwo?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
            tvThree?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            if (mVectorGraphPreview && (mFileType.toInt() == 2 || mFileType.toInt() == 3)) {
                tvTwo?.text = getString(R.string.device_setting_act_model_preview_g_code)
            } else {
                tvTwo?.text = getString(R.string.preview_rang_preview)
            }
            wState = 7
        }
        startToPreview()
    }

    private fun mEventBus() {
        // The observer is bound to this fragment's lifecycle. Replies only arrive while the
        // fragment is active, and tags not listed below are ignored.
        LiveEventBus.get(
            "ExitDataOrder",
            ExitDataOrder::class.java
        )
            .observe(this) {
                myLog("退出指令回调:it:${it.toString()}")
                when (it.custom) {
                    "17" -> {
                        previewTipTv()?.text = resources.getString(R.string.preview_center)
                        orderCenterL1()
                    }
                    "20" -> {
                        wState = 7
                        orderCenter()
                    }

                    custom_preview_frag_history1 -> {
                        requireActivity().finish()
                    }
                    custom_preview_frag_history2 -> {
                        orderPreviewByData()
                    }
                }
            }
    }

    /**
     * On C1 in state 7, file type 2 uses data preview instead of center. mFileType must parse as
     * an integer on that path. Every state other than 7 uses data preview.
     */
    override fun startToPreview() {
        if (wState == 7) {
            if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                orderCenterL1()
            } else if (DeviceVersionUtil.isC1Device()) {
                if (mFileType.toInt() == 2) {
                    orderPreviewByData()
                } else {
                    orderCenter()
                }
            }else {
                orderCenter()
            }
        } else {
            orderPreviewByData()
        }
    }

    /**
     * The following overrides hand this fragment's views to the base class, so its shared preview
     * logic acts on this layout.
     */
    override fun getPowerSeekBarLl(): LinearLayout? {
        return llLaserBrightness
    }

    override fun previewTipTv(): TextView? {
        return tvPreviewState
    }

    override fun bracketViewL2(): PreviewParameterViewL2? {
        return previewParameterViewL2
    }

    override fun bracketViewL1z(): PreviewParameterViewL1Z? {
        return previewParameterViewL1z
    }

    /**
     * Returning null makes every getTvOne()?. call skip its update, including the label change in
     * onStartTrackingTouch.
     */
    override fun getTvOne(): TextView? {
        //预览tvOne不需要显示文字
        return null
    }

    /**
     * Always false, so this screen never reports a drag state to the base class, even though the
     * button handlers set DrawGridImageView2.dragAllow.
     */
    override fun isDragState(): Boolean {
        return false
    }

}
