/*
 * Shows the print bitmap on a scaled grid and sends the device's preview orders over Bluetooth.
 * onCreateView binds the views, onViewCreated sizes the preview box, wires the mode buttons and
 * the laser-power seek bar, and then mEventBus subscribes to the LiveEventBus callbacks that move
 * each step on. The drawing, the bitmap, the transfer flag and the converted data live in the
 * companion object, so every instance shares them and they must be assigned before the view is
 * created. When mTransfer is set, transferData converts and sends the data first and the bus
 * callbacks continue the flow. Otherwise startToPreview picks a center, area or vector order from
 * wState and mVectorGraphPreview.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.ContinuityToPreview
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.FileTransmissionDataOrder
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.coredata.app.CoreDataHandleHelper
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.getPreviewPower
import com.galtenix.l1.common.share.setPreviewPower
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.common.utils.UnitUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.convert.ConvertCoreDataBean
import com.galtenix.l1.hiprint.main.bean.TransferDataBean
import com.galtenix.l1.hiprint.main.ui.sizesetting.SizeSettingFragBase
import com.galtenix.l1.hiprint.views.DragLimitFrame
import com.galtenix.l1.hiprint.views.PreviewParameterViewL1Z
import com.galtenix.l1.hiprint.views.PreviewParameterViewL2
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread

/**
 * Preview screen built on PreviewFragBase. It supplies the base class with its tip label, power
 * row and parameter views through the overrides below. It sets wState before calling
 * startToPreview or bmpPreView, and the inherited order methods then use that mode.
 */
class PreviewFragCoordinate : PreviewFragBase() {

    /**
     * Container that receives the DrawGridImageView2; viewHandle resizes it before adding the
     * view.
     */
    private var mLlBmp: LinearLayoutCompat? = null

    /**
     * 预览方式的view
     * l2类设备预览，参数发射
     */
    private var previewParameterViewL2: PreviewParameterViewL2? = null

    /**
     * l1z类设备预览，参数设置
     */
    private var previewParameterViewL1z: PreviewParameterViewL1Z? = null

    /**
     * 预览方式
     */
    private var btnRang: Button? = null
    private var tvOne: TextView? = null //中心预览
    private var tvTwo: TextView? = null  //连续预览
    /**
     * Third mode button; its tap sends a vector or bitmap-area preview like tvOne's start branch,
     * but changes no label.
     */
    private var tvThree: TextView? = null
    /**
     * Scroll pause/continue button, visible only when DeviceVersionUtil.openRollL4() is true; its
     * label text doubles as its state.
     */
    private var tvl4: TextView? = null

    private var tvPreviewState: TextView? = null //预览状态
    private var llLaserBrightness: LinearLayout? = null //激光亮度
    /**
     * Created in viewHandle, so it stays null until onViewCreated has run with a non-null
     * mDrawHandTransferData; isDragState and mContinuityToPreviewOrder both allow for null.
     */
    private var mDrawGridImageView: DrawGridImageView2? = null

    /**
     * 激光亮度seekbar
     */
    private var mPowerSeekBar2: AppCompatSeekBar? = null

    private var mainView: View? = null

    /**
     * Label the base class writes preview status into; the ExitDataOrder handlers here also write
     * through this method.
     */
    override fun previewTipTv(): TextView? {
        return tvPreviewState
    }

    /**
     * Returns null in this screen, so getTvOne()?.text in the seek-bar listener changes nothing;
     * the click handlers use the tvOne field directly.
     */
    override fun getTvOne(): TextView? {
        return null
    }

    override fun getPowerSeekBarLl(): LinearLayout? {
        return llLaserBrightness
    }

    /**
     * Only inflates and caches view references; all listeners are attached later, in viewHandle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.preview_frag_coordinate, container, false)
        //画方预览视图判断
        mVectorGraphPreview = BlueToothHelp.blueDeviceInfo().getVectorGraphPreview(requireActivity())


        //方式预览 布局实例
        previewParameterViewL2 = mainView?.findViewById(R.id.previewParameterViewL2)
        previewParameterViewL1z = mainView?.findViewById(R.id.previewParameterViewL1z)
        mLlBmp = mainView?.findViewById(R.id.mLlBmp)
        btnRang = mainView?.findViewById(R.id.btnRang)
        tvOne = mainView?.findViewById(R.id.tvOne)
        tvTwo = mainView?.findViewById(R.id.tvTwo)
        tvThree = mainView?.findViewById(R.id.tvThree)
        tvl4 = mainView?.findViewById(R.id.tvl4)
        tvPreviewState = mainView?.findViewById(R.id.tvPreviewState)
        llLaserBrightness = mainView?.findViewById(R.id.llLaserBrightness)
        mPowerSeekBar2 = mainView?.findViewById(R.id.mPowerSeekBar2)
        return mainView
    }

    /**
     * viewHandle runs only when mDrawHandTransferData is set, but the bus observers are registered
     * either way, so device callbacks are handled even if no preview view was built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDrawHandTransferData?.let {
            viewHandle(it)
        }
        mEventBus()

    }

    /**
     * 预览视图处理
     */
    private fun viewHandle(data: DrawHandTransferData) {
        //延时清空输入框
        previewParameterViewL2?.postDelayed({
            previewParameterViewL2?.mEtText?.setText("")
        }, 60)
        // Width is the window width less 80 px; on a 1080 px window that is 1000 px, and the
        // height branches below derive from the same 1000.
        val lp = mLlBmp!!.layoutParams
        val point = ScreenUtil.getWindowSize(requireContext())
        lp.width = point.x - 80

        //长径设备预览动态处理
        if (DeviceVersionUtil.isChangJingDevice()) {
            // Long-range devices with Z support get a square box; without Z the height is 1000 px
            // times the oval limit's height-to-width ratio.
            if (DeviceVersionUtil.isSupportFlagZ()) {
                lp.height = point.x - 80
            } else {
                lp.height = ((point.x - 80) * (DragLimitFrame.LIMIT_OVAL_HEIGHT / DragLimitFrame.LIMIT_OVAL_WIDTH)).toInt()
            }
        } else {
            lp.height = point.x - 80
        }

        // Dragging is allowed only when the device supports drag preview and the bitmap path is in
        // use; this is set through the class, before the instance below is created.
        DrawGridImageView2.setDragAllow(DeviceVersionUtil.isSupportDragPreview() && !mVectorGraphPreview)
        mDrawGridImageView = DrawGridImageView2(requireContext())
        val mBmpScale: Float
        // Both branches pass the available width (point.x - 80) and a full printable width and
        // height multiplied by AppShareData.resolvingPower; long-range devices use the oval limit,
        // others SizeSettingFragBase's maximum size, and the last argument is true when Z is
        // unsupported.
        if (DeviceVersionUtil.isChangJingDevice()) {
            mBmpScale = DrawGridImageView2.getBmpScale(point.x - 80, DragLimitFrame.LIMIT_OVAL_WIDTH * AppShareData.resolvingPower,
                DragLimitFrame.LIMIT_OVAL_HEIGHT * AppShareData.resolvingPower,
                    !DeviceVersionUtil.isSupportFlagZ())
        } else {
            var wight: Float = SizeSettingFragBase.sizeMaxW
            var height: Float = SizeSettingFragBase.sizeMaxH
            // When the unit setting is "inch", both sizes go through imperialUnits2MetricSystem,
            // so this branch passes metric values.
            if (AppShareData.unitConversion == "inch") {
                wight = UnitUtils.imperialUnits2MetricSystem(wight)
                height = UnitUtils.imperialUnits2MetricSystem(height)
            }
            mBmpScale = DrawGridImageView2.getBmpScale(point.x - 80, wight * AppShareData.resolvingPower, height * AppShareData.resolvingPower,
                    !DeviceVersionUtil.isSupportFlagZ())
        }

        // Without a bitmap nothing is placed and no preview or transfer starts; the stored
        // coordinates are multiplied by the same scale as the bitmap, so it appears at the
        // position saved by the last drag.
        mBitmap?.let { _bitmap ->
            mDrawGridImageView!!.setBmpScale(mBmpScale)
            mDrawGridImageView!!.setBitmap(_bitmap, AppShareData.xCoordinate * mBmpScale, AppShareData.yCoordinate * mBmpScale)
            //预览数据处理
            dataHandle(data)
        }
        // Added even when mBitmap is null, so mDrawGridImageView is non-null from here on.
        mLlBmp?.addView(mDrawGridImageView)


        //切换预览方式
        btnRang?.setOnClickListener(View.OnClickListener {
            // btnRangPreView lives in the companion object, so the toggle persists across
            // instances; true selects wState 2 and false wState 7, and bmpPreView sends the bitmap
            // size with that value at once.
            btnRangPreView = !btnRangPreView
            if (btnRangPreView) {
                btnRang?.text = getString(R.string.preview_center_preview)
                wState = 2
            } else {
                btnRang?.text = getString(R.string.preview_rang_preview)
                wState = 7
            }
            bmpPreView()
        })

        // On C1 the first button starts with the G-code or area-preview label, the same text the
        // tvOne handler restores when it stops a preview.
        if (DeviceVersionUtil.isC1Device()) {
            if (mVectorGraphPreview) {
                tvOne?.text = resources.getString(R.string.device_setting_act_model_preview_g_code)
            } else {
                tvOne?.text = resources.getString(R.string.preview_rang_preview)
            }
        }


        if (DeviceVersionUtil.openRollL4()) {
            tvl4?.visibility = View.VISIBLE
        } else {
            tvl4?.visibility = View.GONE
        }

        tvl4?.setOnClickListener(View.OnClickListener {


            viewFocus(4)

            // The label is the state: showing "continue" sends orderPreviewRang with state 5 and
            // switches to "pause", otherwise state 4 and back to "continue"; the sizes come from
            // mDrawHandTransferData, and nothing is sent while it is null.
            if (tvl4?.text == resources.getString(R.string.preview_scroll_continue)) {
                tvl4?.text = resources.getString(R.string.preview_scroll_pause)
                mDrawHandTransferData?.let {
                    orderPreviewRang(it.wight, it.high, 5)
                }
            } else {
                tvl4?.text = resources.getString(R.string.preview_scroll_continue)
                mDrawHandTransferData?.let {
                    orderPreviewRang(it.wight, it.high, 4)
                }

            }
        })



        //点击事件监听
        tvOne?.setOnClickListener(View.OnClickListener {
            // Every mode button except tvl4 refuses to act while a transfer runs; mTransfer is
            // cleared by the ExitDataOrder "19" handler or by the popup's cancel button.
            if (mTransfer) {
                myToast(getString(R.string.v4_bmp_edit_tips))
                return@OnClickListener
            }
            viewFocus(1)

            // tvTwo's label decides its next tap: on C1 it becomes the "over" text, so a tap stops
            // with code 60; elsewhere it becomes "continue", so a tap starts a preview.
            if (DeviceVersionUtil.isC1Device()) {
                tvTwo?.text = getString(R.string.print_v2_package_preview_over)
            } else {
                tvTwo?.text = getString(R.string.preview_continue)
            }
            // tvOne's label is its state: while it shows the center text, a tap restores the start
            // label and calls orderStop ("17" on L1 and L1 Pro, "20" otherwise); otherwise the tap
            // shows the center text and starts a vector or bitmap preview.
            if (tvOne?.text == resources.getString(R.string.preview_center)) {
                if (mVectorGraphPreview) {
                    tvOne?.text = resources.getString(R.string.device_setting_act_model_preview_g_code)
                } else {
                    tvOne?.text = resources.getString(R.string.preview_rang_preview)
                }

                if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                    //结束预览
                    orderStop("17")
                } else {
                    //结束预览
                    orderStop("20")
                }
            } else {
                tvOne?.text = resources.getString(R.string.preview_center)
                if (mVectorGraphPreview) {
                    if (mTransfer) {
                        myToast(getString(R.string.v4_bmp_edit_tips))
                        return@OnClickListener
                    }
                    orderPreviewByData()
                } else {
                    wState = 2
                    bmpPreView()
                }

            }
        })
        tvTwo?.setOnClickListener(View.OnClickListener {
            if (mTransfer) {
                myToast(getString(R.string.v4_bmp_edit_tips))
                return@OnClickListener
            }
            viewFocus(2)

            // Showing "over", a tap sends orderStop with code 60, which the ExitDataOrder observer
            // handles by finishing the activity. Showing "continue", a tap relabels and starts a
            // preview; L1 and L1 Pro first send orderStop with code 62, whose ExitDataOrder
            // handler restarts the preview.
            if (tvTwo?.text == getString(R.string.print_v2_package_preview_over)) {
                orderStop(custom_preview_frag_coordinate1)
            } else if (tvTwo?.text == getString(R.string.preview_continue)) {
                tvTwo?.text = resources.getString(R.string.print_v2_package_preview_over)
                if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                    orderStop(custom_preview_frag_coordinate3)
                } else if (mVectorGraphPreview) {
                    orderPreviewByData()
                } else {
                    wState = 2
                    bmpPreView()
                }
            }
        })


        //中心预览
        tvThree?.setOnClickListener(View.OnClickListener {
            viewFocus(3)
            if (mVectorGraphPreview) {
                if (mTransfer) {
                    myToast(getString(R.string.v4_bmp_edit_tips))
                    return@OnClickListener
                }
                orderPreviewByData()
            } else {
                wState = 2
                bmpPreView()
            }

        })


        //根据不同设备 设置默认的预览亮度
        val i = if (DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()) {
                // L1Z and L1Z Pro default to 50, C1 to 10, all other devices to 20.
                50
            } else if (DeviceVersionUtil.isC1Device()){
                10
            } else {
                20
        }

        // The progress is set before the listener below is attached, so this initial value starts
        // no preview; the stored power is progress / 10, so 50 gives 5, 10 gives 1 and 20 gives 2.
        mPowerSeekBar2?.progress = i
        setPreviewPower(i / 10)

        //激光亮度变化脱手执行预览 监听以及处理
        var time1 = TimeUtils.getTimeStamp()
        // time1 is captured by the listener and holds the time of the last throttled preview
        // across calls.
        mPowerSeekBar2?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {


                myLog("onProgressChanged  wState:$wState ", "SeekBar")

                // Power is progress / 10 with a floor of 1: progress 37 gives 3, and progress 5
                // gives 0, which is raised to 1.
                setPreviewPower(progress / 10)
                if (getPreviewPower() == 0) {
                    setPreviewPower(1)
                }

                //拖动时每100ms最多触发一次预览
                if (TimeUtils.getTimeStamp() - time1 > 100) {
                    // Throttled starts can skip the final position, which is why
                    // onStopTrackingTouch calls startToPreview once more.
                    time1 = TimeUtils.getTimeStamp()
                    startToPreview()
                }
                // wState becomes 4 only after startToPreview, so the first accepted change in a
                // drag still uses the previous mode and later ones use 4.
                if (AppShareData.zFlag == 1) { //是否支持z轴
                    wState = 4
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                myLog("onStartTrackingTouch", "SeekBar")
                // State 6 is replaced by previewActionState before dragging, so previews sent
                // during the drag never carry 6.
                if (wState == 6) {
                    wState = previewActionState
                }
                //如果是L4设备，开始拖动进度条就发暂停指令，重置停止按钮
                if (AppShareData.zFlag == 1) {
                    // With a Z axis, touching the bar first sends orderPreviewRang(0, 0, 4) and
                    // re-enables frame dragging, except on C1, where it is disabled again right
                    // after.
                    orderPreviewRang(0, 0, 4)
                    //预览代表框也要支持移动

                    DrawGridImageView2.setDragAllow(true)
                    if (DeviceVersionUtil.isC1Device()) {
                        DrawGridImageView2.setDragAllow(false)
                    }
                    getTvOne()?.text = getString(R.string.preview_scroll_continue)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                myLog("onStopTrackingTouch", "SeekBar")

                startToPreview()
                // Saves getPreviewPower() * 10, which is the progress rounded down to a multiple
                // of 10 with a minimum of 10; releasing at 37 saves 30.
                SpUserInfo.setPreViewLaserValue(requireActivity(), getPreviewPower() * 10)
            }
        })


    }


    //蓝牙数据回调 events
    private fun mEventBus() {
        // Each observer uses this fragment as its lifecycle owner, so it follows the fragment's
        // lifecycle rather than the view's.
        LiveEventBus.get("ContinuityToPreview", ContinuityToPreview::class.java)
                .observe(this, Observer { it ->
                    myLog("图片连续预览 it.trigger:${it.trigger} --it:$it", "previewAction")
                    //是否在拖动预览进度或者编辑激光条
                    if (AppShareData.laserEtHasFocus) {
                        return@Observer
                    }
                    //C1 的拖动代表框执行逻辑
                    if (DeviceVersionUtil.isC1Device()) {
                        // C1 reacts only to events whose trigger is true; other devices accept an
                        // event only if 60 ms have passed since previewIntervalTime, which is
                        // stamped after each accepted event.
                        if (it.trigger) {
                            mContinuityToPreviewOrder()
                        }
                    }

                    //其他 本身预览有时间间隔，就不需要取改变前后的 it.trigger
                    else {
                        //预览间隔60ms
                        if (TimeUtils.getTimeStamp() - previewIntervalTime > 60) {
                            mContinuityToPreviewOrder()
                            previewIntervalTime = TimeUtils.getTimeStamp()
                        }
                    }

                })

        //退出指令
        LiveEventBus.get("ExitDataOrder", ExitDataOrder::class.java).observe(this, Observer {
            myLog("退出指令回调:it:$it")
            // The codes matched here are those this class passes to orderStop and exitOrder: 60
            // and 61 close the activity, 62 restarts the vector or bitmap preview, and 19, 20 and
            // 17 are handled below.
            when (it.custom) {
                custom_preview_frag_coordinate1, custom_preview_frag_coordinate2 -> requireActivity().finish()
                custom_preview_frag_coordinate3 -> {

                    if (mVectorGraphPreview) {
                        orderPreviewByData()
                    } else {
                        wState = 2
                        bmpPreView()
                    }
                }

                //开始预览
                "19" -> {
                    previewTipTv()?.setText(R.string.print_v2_package_previewing)
                    // Clearing mTransfer re-enables the mode buttons. Rolling L4 devices send
                    // nothing more; C1 highlights tvOne and starts center mode (wState 7), and
                    // other devices call orderPreviewByData.
                    mTransfer = false
                    //只操作非滚动L4设备,c1 有自己的一套逻辑
                    if (!DeviceVersionUtil.openRollL4()) {
                        if (!DeviceVersionUtil.isC1Device()) {
                            orderPreviewByData()
                        } else {
                            viewFocus(1)
                            wState = 7
                            startToPreview()
                        }
                    }
                }

                //准备中心
                "20" -> {
                    previewTipTv()?.setText(resources.getString(R.string.preview_center))
                    // Both branches set wState 7; only C1 passes the drawing size, and only while
                    // mDrawHandTransferData is set.
                    if (DeviceVersionUtil.isC1Device()) {
                        wState = 7
                        mDrawHandTransferData?.let {
                            orderCenter(it.wight, it.high)
                        }
                    } else {
                        wState = 7
                        orderCenter()
                    }
                }

                //准备中心
                "17" -> {
                    previewTipTv()?.setText(resources.getString(R.string.preview_center))
                    orderCenterL1()
                }

            }
        })


        //回调
        LiveEventBus.get("FileTransmissionDataOrder", FileTransmissionDataOrder::class.java).observe(this, Observer {
            myLog("FileTransmissionDataOrder:${it.custom}")
            //开始发送矢量预览数据
            if (it.custom == "25") {
                // Only replies tagged "25" are handled, the tag transferData uses for the non-L1
                // file order: state "01" posts progress state 2 and sends the cached dataBin, and
                // state "02" checks rev for the result.
                when (it.state) {
                    //收到正确的 并开始发送数据
                    "01" -> {
                        myLog("L2开始发送数据 ", "BlueServiceL2")
                        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(TransmissionDataProcess(2, 0, 0))
                        dataBin?.let {
                            BlueToothHelp.blueOperate.sendBytesData(it)
                        }
                    }
                    //数据传输结束
                    "02" -> {
                        if (it.rev == "01") {
                            myLogE("数据传输成功")
                            // Success sends exitOrder("19"); failure stops with code 60, which the
                            // ExitDataOrder observer handles by finishing the activity.
                            BlueToothHelp.order.exitOrder("19")
                        } else {
                            myLogE("数据传输失败")
                            orderStop(custom_preview_frag_coordinate1)
                        }
                    }
                }
            }
        })
        LiveEventBus.get("TransmissionDataProcess", TransmissionDataProcess::class.java).observe(this, Observer {
            // State 3 is only logged, and state 5 shows a reset message and stops with code 60;
            // all other states, including the 2 this class posts, are ignored here.
            when (it.transferState) {
                3 -> myLog("传输数据回调中:" + it.percentage)
                5 -> {
                    myToast(getString(R.string.data_error_and_reset))
                    orderStop(custom_preview_frag_coordinate1)
                }
            }
        })

    }


    /**
     * Shows a progress popup centred over tvTwo. A Timer polls every 500 ms, starting after 300
     * ms, and dismisses the popup once mTransfer is false. Cancel clears mTransfer, stops the
     * timer and sends orderStop with code 61, which the ExitDataOrder observer answers by
     * finishing the activity.
     */
    private fun handleDataPopWindow() {
        val timer = Timer()
        val pop = LayoutInflater.from(requireActivity()).inflate(R.layout.common_preview_pop_handle_data, null, false)
        val point = ScreenUtil.getWindowSize(requireActivity())
        // Size is point.x - 200 by point.x - 260, for example 880 by 820 px on a 1080 px window.
        val popWindow = PopupWindow(pop, point.x - 200, point.x - 260, true)
        //设置背景色，为了获取焦点，popupWindow消失
        popWindow.setBackgroundDrawable(ColorDrawable(0))
        //设置点击外部区域是否可消失
        popWindow.isOutsideTouchable = false
        //设置PopupWindow可触摸
        popWindow.isTouchable = true
        //设置PopupWindow不获取焦点
        popWindow.isFocusable = false
        //解决被软键盘遮挡
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Guarded so no window is attached to an activity that is already finishing.
        if (!popWindow.isShowing && !requireActivity().isFinishing) {
            //显示PopupWindow
            popWindow.showAtLocation(tvTwo, Gravity.CENTER, 0, 0)
        }
        val tvCanP = pop.findViewById<TextView>(R.id.tv_handle_data_cancel)
        tvCanP.setOnClickListener {
            mTransfer = false
            timer.cancel()
            popWindow.dismiss()
            orderStop(custom_preview_frag_coordinate2)
        }
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread: it cancels itself once the fragment
                // has no activity, and switches to the UI thread before touching the popup or
                // reading mTransfer.
                val act = activity ?: run { timer.cancel(); return }
                act.runOnUiThread {
                    if (popWindow.isShowing && !mTransfer) {
                        timer.cancel()
                        popWindow.dismiss()
                    }
                }
            }

        }, 300, 500)
    }

    /**
     * wState 7 sends a center order: orderCenterL1 on L1 and L1 Pro, orderCenter with the drawing
     * size on C1, plain orderCenter elsewhere. Any other value sends vector data, or the bitmap
     * area with the current wState.
     */
    override fun startToPreview() {
        if (wState == 7) {
            if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                orderCenterL1()
            } else {
                //中心预览
                if (DeviceVersionUtil.isC1Device()) {
                    mDrawHandTransferData?.let {
                        orderCenter(it.wight, it.high)
                    }
                } else {
                    orderCenter()
                }
            }
        } else {
            if (mVectorGraphPreview) {
                orderPreviewByData()
            } else {
                bmpPreView()
            }
        }
    }

    /**
     * 处理图片数据
     */
    private fun dataHandle(data: DrawHandTransferData) {
        // A pending transfer converts and sends the data first. Otherwise C1 starts in center mode
        // (wState 7) with tvOne highlighted, and other devices start in area mode (wState 2).
        if (mTransfer) {
            transferData(data)
        } else {
            if (DeviceVersionUtil.isC1Device()) {
                viewFocus(1)
                wState = 7
            } else {
                wState = 2
            }
            startToPreview()
        }
    }

    /**
     * 连续预览数据处理
     */
    private fun mContinuityToPreviewOrder() {
        // Copies the frame's start point into AppShareData; viewHandle multiplies these by
        // mBmpScale the next time it places the bitmap. A drag longer than rangDragDistanceMax
        // switches to wState 7 and resets the toggle and its label, like the toggle's false
        // branch; a shorter drag uses wState 2.
        mDrawGridImageView?.let {
            AppShareData.xCoordinate = it.startPointByScale.x
            AppShareData.yCoordinate = it.startPointByScale.y
            if (it.rangDragDistance > DrawGridImageView2.rangDragDistanceMax) {
                btnRangPreView = false
                viewFocus(1)
                btnRang?.text = getString(R.string.preview_rang_preview)
                wState = 7
            } else {
                wState = 2
            }
            bmpPreView()
        }
    }

    /**
     * 区域预览 图片指令
     */
    private fun bmpPreView() {
        // Sends the bitmap's pixel width and height with the current wState, so callers set wState
        // first; nothing is sent while mBitmap is null.
        mBitmap?.let {
            orderPreviewRang(it.width, it.height, wState)
        }
    }


    /**
     * False until viewHandle has created the grid view.
     */
    override fun isDragState(): Boolean {
        return if (mDrawGridImageView != null) {
            mDrawGridImageView!!.isDragState
        } else false
    }

    override fun bracketViewL2(): PreviewParameterViewL2? {
        return previewParameterViewL2
    }

    override fun bracketViewL1z(): PreviewParameterViewL1Z? {
        return previewParameterViewL1z
    }

    /**
     * Highlights one of the four mode buttons: the chosen one gets white text on the solid
     * background, the rest black text on the outlined one; values outside 1 to 4 change nothing.
     */
    private fun viewFocus(view: Int) {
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

    /**
     * Static state shared by all instances, which outlives any single fragment; this class only
     * reads mDrawHandTransferData and mBitmap, so they must be set before the view is created.
     */
    companion object {
        /**
         * Stop codes passed to orderStop and matched by the ExitDataOrder observer: 60 and 61
         * finish the activity, 62 restarts the preview.
         */
        private const val custom_preview_frag_coordinate1 = "60"
        private const val custom_preview_frag_coordinate2 = "61"
        private const val custom_preview_frag_coordinate3 = "62"

        private var mVectorGraphPreview = false
        var mTransfer = false
        var mDrawHandTransferData: DrawHandTransferData? = null
        var mBitmap: Bitmap? = null
        /**
         * Holds the converted non-L1 data between transferData and the "01" reply that sends its
         * bytes.
         */
        private var dataBin: ByteArray? = null
        /**
         * Area toggle flipped by btnRang and cleared by long drags in mContinuityToPreviewOrder.
         */
        private var btnRangPreView = false

        fun getFragment(): PreviewFragCoordinate
            = PreviewFragCoordinate()
    }

    /**
     * Converts the drawing to core data on the main thread, then builds device data on a worker
     * thread and returns to the UI thread before touching views or Bluetooth.
     */
    private fun transferData(coordinateData: DrawHandTransferData) {
        previewTipTv()?.setText(R.string.v4_bmp_edit_tips)
        val transferDataBean = TransferDataBean(AppShareData.mDataType, drawHand = coordinateData)
        //转换数据 到低层数据
        val d = ConvertCoreDataBean.resources(transferDataBean)
        if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
            // The activity is captured on the main thread, so the worker thread never has to call
            // requireActivity.
            val act = requireActivity()
            thread {
                val l1Data = CoreDataHandleHelper.getL1Data(act, d, 1)
                act.runOnUiThread {
                    // Leaves early if the fragment was removed while the worker ran, so the
                    // requireActivity call below is not reached on a detached fragment.
                    if (!isAdded) return@runOnUiThread
                    LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(TransmissionDataProcess(2, 0, 0))
                    // Non-empty data is handed to the L1 service and announced with its byte count
                    // under tag "20"; empty data closes the activity and shows an error toast.
                    if (l1Data.isNotEmpty()) {
                        BlueToothHelp.blueCacheData.blueL1Service?.initTransferData(l1Data)
                        BlueToothHelp.order.fileDataOrder(l1Data.size, "20")
                    } else {
                        requireActivity().finish()
                        myToast(getString(R.string.data_error_and_reset))
                    }
                }
            }
        } else {
            val act = requireActivity()
            thread {
                dataBin = CoreDataHandleHelper.getL2Data(act, d, 2)
                act.runOnUiThread {
                    //页面仍有焦点时才发送
                    if (fragHasFocus) {
                        // Only the size goes out here; the bytes follow when the "25" reply with
                        // state "01" arrives.
                        dataBin?.let {
                            myLog("dataBin.size:" + it.size)
                            BlueToothHelp.order.fileDataOrder(it.size, "25")
                        }
                    }

                }
            }
        }
    }
}
