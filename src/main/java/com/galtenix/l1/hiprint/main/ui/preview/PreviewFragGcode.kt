/*
 * Shows the preview screen for a G-code job: the file's drawing as a thumbnail, buttons that send
 * center, preview and stop orders to a Bluetooth laser device, and a power slider for the preview
 * beam. When mTransfer is set, the job in mGCodeTransferData is first converted on a worker thread
 * and sent to the device, through the L1 service on L1/L1 Pro and as raw bytes in dataBin
 * elsewhere. On the byte path the preview starts only after the device confirms receipt. Control
 * runs in a loop through LiveEventBus: a button or transfer step sends an order, and the observers
 * registered in mEventBus react to the device's replies by sending the next order or finishing the
 * activity. wState, previewPower and the companion fields are shared state, and viewHandle must
 * run before dataHandle so previewPower is set before the first preview order.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.angcyo.library.ex.file
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.FileTransmissionDataOrder
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.core.parseGCodeDrawable
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.previewPower
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.PreviewParameterViewL1Z
import com.galtenix.l1.hiprint.views.PreviewParameterViewL2
import com.galtenix.base.common.DbCommonHelper
import com.galtenix.coredata.app.CoreDataHandleHelper
import com.galtenix.l1.hiprint.convert.ConvertCoreDataBean
import com.galtenix.l1.hiprint.main.bean.TransferDataBean
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import kotlin.concurrent.thread
import kotlin.concurrent.timerTask

class PreviewFragGcode : PreviewFragBase() {

    private var mainView: View? = null
    /**
     * Shows the drawing parsed from the G-code file, or the generic G-code icon when parsing
     * yields nothing.
     */
    private var ivBmpSize: ImageView? = null
    private var tvl4: TextView? = null
    private var tvOne: TextView? = null
    private var tvTwo: TextView? = null
    private var tvThree: TextView? = null
    /**
     * Mode label, visible only on C1 devices.
     */
    private var tvC1State: TextView? = null
    /**
     * Returned by previewTipTv(), so the base class and this class write status text into the same
     * view.
     */
    private var tvPreviewState: TextView? = null

    /** 底部力量调节条*/
    private var llLaserBrightness: LinearLayout? = null
    /**
     * Its progress is ten times previewPower, so progress 20 gives previewPower 2.
     */
    private var mPowerSeekBar2: AppCompatSeekBar? = null

    /** L2 预览参数调节*/
    private var previewParameterViewL2: PreviewParameterViewL2? = null

    /** L1Z 预览参数调节*/
    private var mPreviewParameterViewL1z: PreviewParameterViewL1Z? = null

    override fun isDragState(): Boolean = false

    override fun getPowerSeekBarLl(): LinearLayout? {
        return llLaserBrightness
    }

    override fun previewTipTv(): TextView? = tvPreviewState

    override fun bracketViewL2(): PreviewParameterViewL2? = previewParameterViewL2

    override fun bracketViewL1z(): PreviewParameterViewL1Z? = mPreviewParameterViewL1z

    override fun getTvOne(): TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every view is looked up by id once here, and all later uses go through ?. so a missing
        // id leaves that feature inert.
        mainView = inflater.inflate(R.layout.preview_frag_g_code, container, false)
        ivBmpSize = mainView?.findViewById(R.id.ivBmpSize)
        tvl4 = mainView?.findViewById(R.id.tvl4)
        tvOne = mainView?.findViewById(R.id.tvOne)
        tvTwo = mainView?.findViewById(R.id.tvTwo)
        tvThree = mainView?.findViewById(R.id.tvThree)
        tvC1State = mainView?.findViewById(R.id.tvC1State)
        tvPreviewState = mainView?.findViewById(R.id.tvPreviewState)
        llLaserBrightness = mainView?.findViewById(R.id.llLaserBrightness)
        mPowerSeekBar2 = mainView?.findViewById(R.id.mPowerSeekBar2)
        previewParameterViewL2 = mainView?.findViewById(R.id.previewParameterViewL2)
        mPreviewParameterViewL1z = mainView?.findViewById(R.id.mPreviewParameterViewL1z)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before viewHandle because the C1 branch there picks tvC1State's label from this
        // flag.
        mVectorGraphPreview = BlueToothHelp.blueDeviceInfo().getVectorGraphPreview(
            requireActivity()
        )
        myLog("mTransfer:$mTransfer --mGCodeTransferData:$mGCodeTransferData")
        // Must precede dataHandle, because it sets previewPower to the device default before the
        // first preview can be started.
        viewHandle()
        // With no job in mGCodeTransferData nothing is previewed or transferred and the thumbnail
        // stays empty.
        mGCodeTransferData?.let {
            dataHandle(it)
            // Reads the whole G-code file as text; when parsing returns null the generic icon is
            // shown instead.
            val gcHandleMapDrawable: Drawable? = parseGCodeDrawable(it.filePath.file().readText())
            if (gcHandleMapDrawable != null) {
                ivBmpSize?.setImageDrawable(gcHandleMapDrawable)
            } else {
                ivBmpSize?.setImageResource(R.drawable.v3_g_code_icon)
            }
        }
        mEventBus()
    }

    private fun viewHandle() {
        // Clears the L2 parameter text 60 ms later, after the view has been laid out.
        previewParameterViewL2?.postDelayed({
            previewParameterViewL2?.mEtText?.setText("")
        }, 60)

        if (DeviceVersionUtil.openRollL4()) {
            tvl4?.visibility = View.GONE
        } else {
            tvl4?.visibility = View.GONE
        }
        // While the label is preview_scroll_continue, a press switches it to preview_scroll_pause
        // and sends range mode 5; otherwise it switches back and sends mode 4, which a slider drag
        // also sends when zFlag is 1.
        tvl4?.setOnClickListener {
            viewFocus(4)
            if (tvl4?.text == resources.getString(R.string.preview_scroll_continue)) {
                tvl4?.text = resources.getString(R.string.preview_scroll_pause)
                orderPreviewRang(0, 0, 5)
            } else {
                tvl4?.text = resources.getString(R.string.preview_scroll_continue)
                orderPreviewRang(0, 0, 4)
            }
        }
        // Refused while a transfer is pending. It stops the current preview with code 17 on L1/L1
        // Pro or 20 elsewhere; the exit observer answers 17 with orderCenterL1 and 20 with wState
        // 7 plus orderCenter. tvTwo is relabelled so its next press ends (C1) or resumes the
        // preview.
        tvOne?.setOnClickListener {
            if (mTransfer) {
                myToast(getString(R.string.v4_bmp_edit_tips))
                return@setOnClickListener
            }
            viewFocus(1)
            if (DeviceVersionUtil.isC1Device()) {
                tvTwo?.text = getString(R.string.print_v2_package_preview_over)
            } else {
                tvTwo?.text = getString(R.string.preview_continue)
            }
            previewTipTv()?.text = resources.getString(R.string.preview_center)
            if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                orderStop("17")
            } else {
                orderStop("20")
            }
        }
        // tvTwo's label is its state: print_v2_package_preview_over stops with code 40, whose
        // reply finishes the activity; preview_continue relabels to over and resumes, on L1/L1 Pro
        // through stop code 42 whose reply calls orderPreviewByData, elsewhere directly. Any other
        // label does nothing beyond the highlight.
        tvTwo?.setOnClickListener {
            if (mTransfer) {
                myToast(getString(R.string.v4_bmp_edit_tips))
                return@setOnClickListener
            }
            viewFocus(2)
            if (tvTwo?.text == getString(R.string.print_v2_package_preview_over)) {
                orderStop(custom_preview_frag_gcode1)
            } else if (tvTwo?.text == getString(R.string.preview_continue)) {
                tvTwo?.text = resources.getString(R.string.print_v2_package_preview_over)
                if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                    orderStop(custom_preview_frag_gcode3)
                } else {
                    orderPreviewByData()
                }
            }
        }
        // Unlike the other buttons, the highlight moves before the transfer check, so a refused
        // press still highlights tvThree.
        tvThree?.setOnClickListener {
            viewFocus(3)
            if (mTransfer) {
                myToast(getString(R.string.v4_bmp_edit_tips))
                return@setOnClickListener
            }
            orderPreviewByData()
        }

        // C1设备
        if (DeviceVersionUtil.isC1Device()) {
            tvOne?.visibility = View.GONE
            tvThree?.visibility = View.GONE
            if (mVectorGraphPreview) {
                tvC1State?.text =
                    resources.getString(R.string.device_setting_act_model_preview_g_code)
            } else {
                tvC1State?.text = resources.getString(R.string.preview_rang_preview)
            }
            // On C1, tvOne and tvThree are hidden, so tvTwo starts labelled to end the preview.
            tvTwo?.text = getString(R.string.print_v2_package_preview_over)
        } else {
            tvC1State?.visibility = View.GONE
        }

        // 调节预览，力量SeekBar
        val previewPowerValue: Int =
            if (DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()) 50
            else if (DeviceVersionUtil.isC1Device()) 10
            else 20
        // Defaults are 50 on L1Z/L1Z Pro, 10 on C1 and 20 elsewhere, giving previewPower 5, 1 or 2
        // after integer division by 10.
        mPowerSeekBar2?.progress = previewPowerValue
        previewPower = previewPowerValue / 10
        // Time of the last preview sent from the slider, captured by the listener to throttle
        // resends.
        var time1: Long = TimeUtils.getTimeStamp()
        mPowerSeekBar2?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                myLog("onProgressChanged  wState:$wState ", "SeekBar")
                // Integer division with a floor of 1: progress 7 gives 0, raised to 1; progress 37
                // gives 3.
                previewPower = progress / 10
                if (previewPower == 0) previewPower = 1
                // During a drag the preview is resent only when the timestamp has moved more than
                // 100 since the last send; onStopTrackingTouch always sends the final value.
                if (TimeUtils.getTimeStamp() - time1 > 100) {
                    time1 = TimeUtils.getTimeStamp()
                    startToPreview()
                }
                if (AppShareData.zFlag == 1) wState = 4
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                myLog("onStartTrackingTouch", "SeekBar")
                if (wState == 6) {
                    wState = previewActionState
                }
                if (AppShareData.zFlag == 1) {
                    // With zFlag 1, range mode 4 is sent and grid dragging is allowed as soon as
                    // the slider is touched.
                    orderPreviewRang(0, 0, 4)
                    DrawGridImageView2.dragAllow = true
                    getTvOne()?.text = getString(R.string.preview_scroll_continue)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                myLog("onStopTrackingTouch", "SeekBar")
                startToPreview()
                // Stores previewPower times ten, so progress 37 is saved as 30.
                SpUserInfo.setPreViewLaserValue(requireActivity(), previewPower * 10)
            }
        })
    }

    companion object {
        /**
         * Static, so the job is held outside any one instance; onViewCreated reads it once to
         * decide between previewing and transferring.
         */
        var mGCodeTransferData: GCodeTransferData? = null
        private var mVectorGraphPreview: Boolean = false
        /**
         * L2 bytes written by the worker thread in transferData and sent by the file-transfer
         * observer when the device reports state 01.
         */
        private var dataBin: ByteArray? = null
        /**
         * While true, the buttons refuse to act and dataHandle uploads instead of previewing; the
         * 19 reply and the popup's cancel clear it.
         */
        var mTransfer = false

        /**
         * Stop codes used only by this screen: replies with 40 or 41 finish the activity, and 42
         * resumes the preview.
         */
        private const val custom_preview_frag_gcode1 = "40"
        private const val custom_preview_frag_gcode2 = "41"
        private const val custom_preview_frag_gcode3 = "42"

        val mPreviewFragGcode: PreviewFragGcode = PreviewFragGcode()
        fun getFragment(): PreviewFragGcode = PreviewFragGcode()
    }

    private fun mEventBus() {
        // Observers follow the fragment's lifecycle. Exit replies are dispatched on their custom
        // code, which matches the code this class passed to orderStop or exitOrder.
        LiveEventBus.get("ExitDataOrder", ExitDataOrder::class.java).observe(this) {
            myLog("退出指令回调: wState:$wState --it:$it")
            when (it.custom) {
                custom_preview_frag_gcode1, custom_preview_frag_gcode2 -> requireActivity().finish()
                custom_preview_frag_gcode3 -> orderPreviewByData()
                "17" -> {
                    orderCenterL1()
                }
                "19" -> {
                    // Waits 500 ms after the device confirms the upload, then clears mTransfer and
                    // previews the data just sent.
                    Thread.sleep(500)
                    mTransfer = false
                    previewTipTv()?.setText(R.string.print_v2_package_previewing)
                    orderPreviewByData()
                }
                "20" -> {
                    wState = 7
                    orderCenter()
                }
            }
        }

        LiveEventBus.get("FileTransmissionDataOrder", FileTransmissionDataOrder::class.java).observe(this) {
            // Only code 25 is handled, the code sent by the L2 branch of transferData.
            if (it.custom == "25") { // 文件数据
                when (it.state) {
                    "01" -> {
                        myLog("L2开始发送数据 ", "BlueServiceL2")
                        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess")
                            .post(TransmissionDataProcess(2, 0, 0))
                        dataBin?.let { bin ->
                            BlueToothHelp.blueOperate.sendBytesData(bin)
                        }
                    }
                    "02" -> {
                        // In state 02, rev 01 means success: exit code 19 leads to the preview
                        // through the exit observer, and the file is recorded in the database off
                        // the main thread. Any other rev stops with 40, which finishes the
                        // activity.
                        if (it.rev == "01") { // 数据传输成功
                            myLogE("数据传输成功")
                            BlueToothHelp.order.exitOrder("19")
                            thread {
                                mGCodeTransferData?.let { data ->
                                    DbCommonHelper.insertGcodeDataIntoDb(data.filePath)
                                }
                            }
                        } else {
                            myLogE("数据传输失败")
                            orderStop(custom_preview_frag_gcode1)
                        }
                    }
                }
            }
        }

        LiveEventBus.get("TransmissionDataProcess", TransmissionDataProcess::class.java).observe(this) {
            // State 3 is only logged and state 5 toasts and stops with 40, closing the screen.
            // State 2, which this class posts when sending starts, is ignored here.
            when (it.transferState) {
                3 -> {
                    myLog("传输数据回调中:${it.percentage}")
                }
                5 -> {
                    myToast(getString(R.string.data_error_and_reset))
                    orderStop(custom_preview_frag_gcode1)
                }
            }
        }
    }

    private fun dataHandle(data: GCodeTransferData) {
        // mTransfer decides whether the job is uploaded first or previewed straight away.
        if (mTransfer) {
            transferData(data)
        } else {
            startToPreview()
        }
    }

    override fun startToPreview() {
        myLog("startToPreview --wState:$wState ")
        // wState 7, set by the 20 reply, means the last action was centering, so power changes
        // repeat the center order instead of the data preview.
        if (wState == 7) {
            if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                orderCenterL1()
            } else {
                orderCenter()
            }
        } else {
            orderPreviewByData()
        }
    }

    private fun viewFocus(view: Int) {
        // Gives the chosen button white text on a solid background and resets the other three to
        // black on an outlined one; values other than 1 to 4 change nothing.
        when (view) {
            1 -> {
                tvOne?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.white))
                tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvThree?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvl4?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))

                tvOne?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
                tvTwo?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvThree?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvl4?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            }
            2 -> {
                tvOne?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.white))
                tvThree?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvl4?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))

                tvOne?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvTwo?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
                tvThree?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvl4?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            }
            3 -> {
                tvOne?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvThree?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.white))
                tvl4?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))

                tvOne?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvTwo?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvThree?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
                tvl4?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
            }
            4 -> {
                tvOne?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvThree?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
                tvl4?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.white))

                tvOne?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvTwo?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvThree?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvl4?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
            }
        }
    }

    /** 数据处理 */
    private fun transferData(dataGCode: GCodeTransferData) {
        // Both branches capture the activity before starting a worker thread, convert the job
        // there and post the result back to the UI thread.
        previewTipTv()?.setText(R.string.v4_bmp_edit_tips)
        if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
            val hostActivity = requireActivity()
            thread {
                val data: TransferDataBean =
                    TransferDataBean(
                        AppShareData.mDataType,
                        null,
                        dataGCode,
                        null
                    )
                val convertDataBean1 = ConvertCoreDataBean.resources(data)
                val l1Data =
                    CoreDataHandleHelper.getL1Data(hostActivity, convertDataBean1, 1)
                hostActivity.runOnUiThread {
                    // If the fragment has been detached or lost focus by the time the conversion
                    // finishes, the result is dropped and no order is sent.
                    if (isAdded && fragHasFocus) {
                        // Announces progress state 2, then hands the data to the L1 service before
                        // sending its size with code 20.
                        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess")
                            .post(TransmissionDataProcess(2, 0, 0))
                        if (l1Data.isNotEmpty()) {
                            BlueToothHelp.blueCacheData.blueL1Service?.initTransferData(l1Data)
                            BlueToothHelp.order.fileDataOrder(l1Data.size, "20")
                        } else {
                            // An empty conversion result closes the screen with an error toast.
                            requireActivity().finish()
                            myToast(getString(R.string.data_error_and_reset))
                        }
                    }
                }
            }
        } else {
            val hostActivity = requireActivity()
            thread {
                val data = TransferDataBean(
                    AppShareData.mDataType,
                    null,
                    dataGCode,
                    null
                )
                val convertDataBean1 = ConvertCoreDataBean.resources(data)
                // Kept in the companion so the state 01 reply can stream the same bytes later.
                dataBin = CoreDataHandleHelper.getL2Data(hostActivity, convertDataBean1, 2)
                hostActivity.runOnUiThread {
                    // The byte count is sent with code 25 only while the fragment has focus, and a
                    // null result sends nothing; the bytes follow once state 01 arrives.
                    if (fragHasFocus) {
                        dataBin?.let {
                            BlueToothHelp.order.fileDataOrder(it.size, "25")
                        }
                    }
                }
            }
        }
    }

    /** 处理数据中选项 */
    private fun handleDataPopWindow() {

        // Progress popup for a pending transfer, closed by its cancel button or automatically once
        // mTransfer turns false.
        val timer = Timer()
        val normalPop = LayoutInflater.from(requireActivity())
            .inflate(R.layout.common_preview_pop_handle_data, null, false)
        // Both sizes come from the window width: a 1080-wide window gives an 880 by 820 popup.
        val windowWidth = ScreenUtil.getWindowSize(requireActivity()).x
        val width = windowWidth - 200
        val height = windowWidth - 260
        val popWindow = PopupWindow(normalPop, width, height, true)
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches outside the popup do not dismiss it.
        popWindow.isOutsideTouchable = false
        popWindow.isTouchable = true
        popWindow.isFocusable = false
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (!popWindow.isShowing) {
            // Not shown if the activity is already finishing, though the poll below still runs.
            if (!requireActivity().isFinishing) {
                popWindow.showAtLocation(tvTwo, Gravity.CENTER, 0, 0)
            }
        }
        // Cancel clears mTransfer, stops the poll, and sends stop code 41, whose reply finishes
        // the activity.
        normalPop.findViewById<TextView>(R.id.tv_handle_data_cancel).setOnClickListener {
            mTransfer = false
            timer.cancel()
            popWindow.dismiss()
            orderStop(custom_preview_frag_gcode2)
        }
        // Polls every 500 ms after a 300 ms delay, cancelling itself if the fragment has lost its
        // activity; the check runs on the UI thread and dismisses the popup once mTransfer is
        // false.
        timer.schedule(timerTask {
            val act = activity ?: run { timer.cancel(); return@timerTask }
            act.runOnUiThread {
                if (popWindow.isShowing) {
                    if (!mTransfer) {
                        timer.cancel()
                        popWindow.dismiss()
                    }
                }
            }
        }, 300, 500)
    }

}
