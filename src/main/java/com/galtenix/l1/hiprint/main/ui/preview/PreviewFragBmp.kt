/*
 * Shows a preview bitmap inside a drag grid sized to the screen, and sends preview, center and
 * stop orders built from the bitmap size and the current wState. onCreateView binds the views;
 * onViewCreated reads the guide flag, sets wState to 2, builds the grid view and sends the first
 * preview, then subscribes to the event bus. The companion mBitmap and the AppShareData
 * coordinates are shared state, read when the view is built and written back as the user drags.
 * Stop orders carry a custom code that returns through ExitDataOrder, where each code picks the
 * follow-up action.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import androidx.appcompat.widget.LinearLayoutCompat

import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.guideview.ShowGuideView
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.datas.ContinuityToPreview
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.devicesetting.data.SpDeviceSetting
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.previewPower
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.common.utils.UnitUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.sizesetting.SizeSettingFragBase
import com.galtenix.l1.hiprint.views.DragLimitFrame
import com.galtenix.l1.hiprint.views.PreviewParameterViewL1Z
import com.galtenix.l1.hiprint.views.PreviewParameterViewL2
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.concurrent.thread

/**
 * Gives the base class its views, preview start and drag state through the overridden hooks near
 * the end of the class.
 */
class PreviewFragBmp : PreviewFragBase() {

    /**
     * All bound in onCreateView; every use goes through ?. so a missing id in the layout skips
     * that step instead of throwing.
     */
    private var tvOne: TextView? = null
    private var tvTwo: TextView? = null
    private var tvThree: TextView? = null
    private var tvPreviewState: TextView? = null
    private var mPowerSeekBar2: AppCompatSeekBar? = null

    private var previewParameterViewL2: PreviewParameterViewL2? = null
    private var previewParameterViewL1Z: PreviewParameterViewL1Z? = null
    /**
     * Assigned in onCreateView and later used as the popup anchor, so reading it before the view
     * exists throws UninitializedPropertyAccessException.
     */
    private lateinit var mainView: View

    /**
     * Read once in onViewCreated; while true, startToPreview schedules the guide popup and onStop
     * posts ShowGuideView.
     */
    private var mGuideUtil = false

    /**
     * Set only by the tvTwo click and cleared by tvOne and tvThree; mContinuityToPreviewOrder uses
     * it to pick centerPreView or bmpPreView after a drag.
     */
    private var center = false

    private var mLlBmp: LinearLayoutCompat? = null
    private var mModeThirdAxis: TextView? = null
    private var llLaserBrightness: LinearLayout? = null

    /**
     * Created in viewHandle; its startPointByScale and rangDragDistance feed the coordinates and
     * state sent after each drag.
     */
    private var mDrawGridImageView: DrawGridImageView2? = null

    companion object {

        /**
         * Static, so it outlives the fragment and must be set before the view is built; when null,
         * no bitmap is placed and every preview or center order is skipped.
         */
        var mBitmap: Bitmap? = null

        /**
         * Each code is passed to orderStop and comes back as ExitDataOrder.custom; the mEventBus
         * observer maps it to the next action.
         */
        private const val custom_preview_frag_bmp2 = "72" // 新手引导 完成了

        private const val custom_preview_frag_bmp3 = "73" // 新手引导  退出

        /**
         * In the observer, "74" sends orderPreviewRang(0, 0, 2), and "75" runs bmpPreView, which
         * tvThree relies on for L1 devices.
         */
        private const val custom_preview_frag_bmp4 = "74"

        private const val custom_preview_frag_bmp5 = "75"

        /**
         * Sent by tvThree when its text is preview_over; the observer then finishes the activity.
         */
        private const val custom_preview_frag_bmp1 = "71" // 预览完成，页面返回图片编辑页

        /**
         * Returns a new instance with no arguments; everything it shows comes from mBitmap and
         * AppShareData.
         */
        fun getFragment(): PreviewFragBmp {
            return PreviewFragBmp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.preview_frag_bmp, container, false)
        tvOne = mainView.findViewById(R.id.tvOne)
        tvTwo = mainView.findViewById(R.id.tvTwo)
        tvThree = mainView.findViewById(R.id.tvThree)
        tvPreviewState = mainView.findViewById(R.id.tvPreviewState)
        mPowerSeekBar2 = mainView.findViewById(R.id.mPowerSeekBar2)

        llLaserBrightness = mainView.findViewById(R.id.llLaserBrightness)

        // 初始化参数View
        previewParameterViewL2 = mainView.findViewById(R.id.previewParameterViewL2)
        previewParameterViewL1Z = mainView.findViewById(R.id.previewParameterViewL1z)
        mLlBmp = mainView.findViewById(R.id.mLlBmp)
        mModeThirdAxis = mainView.findViewById(R.id.modeThirdAxis)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before viewHandle, because startToPreview inside viewHandle already checks this
        // flag.
        mGuideUtil = GuideUtil.getGuideViewState(requireActivity())
        // Default state; viewHandle may change it to 7 for C1 devices before the first order is
        // sent.
        wState = 2
        viewHandle()
        // Subscribed after viewHandle, so the first preview order is already sent before any bus
        // event can arrive.
        mEventBus()
    }

    override fun getTvOne(): TextView? = tvOne

    private fun viewHandle() {
        //参数设置
        previewParameterViewL2?.postDelayed({
            previewParameterViewL2?.mEtText?.setText("")
        }, 60)


        //y: 1000 x:440  高*440/500
        val layoutParams = mLlBmp!!.layoutParams
        // The container is screen width minus 80 px, e.g. 1080 → 1000; its height equals that
        // width except on ChangJing devices without flag Z, which scale it by the oval
        // height/width ratio.
        val windowSize = ScreenUtil.getWindowSize(requireContext())
        layoutParams.width = windowSize.x - 80
        if (DeviceVersionUtil.isChangJingDevice()) {
            if (DeviceVersionUtil.isSupportFlagZ()) {
                layoutParams.height = windowSize.x - 80
            } else {
                layoutParams.height =
                    ((windowSize.x - 80) * (DragLimitFrame.LIMIT_OVAL_HEIGHT / DragLimitFrame.LIMIT_OVAL_WIDTH)).toInt()
                myLog("mH:" + layoutParams.height + " ", "预览测试")
            }
        } else {
            layoutParams.height = windowSize.x - 80
        }

        //拖动优化
        DrawGridImageView2.setDragAllow(DeviceVersionUtil.isSupportDragPreview())
        // The drag flag is set statically before the view exists, so it applies to every
        // DrawGridImageView2, not only this one.
        mDrawGridImageView = DrawGridImageView2(requireActivity())
        val bmpScale: Float
        if (DeviceVersionUtil.isChangJingDevice()) {
            // The scale maps the device work area (limit size times resolvingPower) onto the
            // 80-px-narrower on-screen width; the last argument is true only when none of flags Z,
            // R and Huatai is supported.
            bmpScale = DrawGridImageView2.getBmpScale(
                windowSize.x - 80,
                DragLimitFrame.LIMIT_OVAL_WIDTH * AppShareData.resolvingPower,
                DragLimitFrame.LIMIT_OVAL_HEIGHT * AppShareData.resolvingPower,
                !DeviceVersionUtil.isSupportFlagZ()
                        && !DeviceVersionUtil.isSupportFlagR()
                        && !DeviceVersionUtil.isSupportHuatai()
            ) //比例缩放
        } else {
            // Other devices take the work area from the size-setting maximums, converted from
            // inches first, so the scale always uses the metric values.
            var sizeMaxW = SizeSettingFragBase.sizeMaxW
            var sizeMaxH = SizeSettingFragBase.sizeMaxH
            if (AppShareData.unitConversion == "inch") {
                //英制
                sizeMaxW = UnitUtils.imperialUnits2MetricSystem(sizeMaxW)
                sizeMaxH = UnitUtils.imperialUnits2MetricSystem(sizeMaxH)
            }
            bmpScale = DrawGridImageView2.getBmpScale(
                windowSize.x - 80,
                sizeMaxW * AppShareData.resolvingPower,
                sizeMaxH * AppShareData.resolvingPower,
                !DeviceVersionUtil.isSupportFlagZ()
            ) //比例缩放
        }
        // The scale is set before setBitmap, and the saved coordinates are multiplied by it, e.g.
        // xCoordinate 100 at scale 0.5 places the image 50 px from the left.
        mBitmap?.let {
            mDrawGridImageView!!.setBmpScale(bmpScale)
            mDrawGridImageView!!.setBitmap(
                it,
                AppShareData.xCoordinate * bmpScale,
                AppShareData.yCoordinate * bmpScale
            )

            // 初始位置
            if (AppShareData.zFlag == 1) {
                // With zFlag 1, the stored y is replaced by the view's own start point, so later
                // orders use where the view placed the image.
                AppShareData.yCoordinate = mDrawGridImageView!!.startPointByScale.y
            }
        }

        // Mode label is the base string plus a suffix for option 0, 1 or 2; any other value leaves
        // only the base string.
        if (DeviceVersionUtil.isSupportFlagZ()) {
            val userSelectOption = SpDeviceSetting.getUserSelectOption(requireActivity())
            myLog("mode:$userSelectOption")
            var modeString: String =
                getString(R.string.device_setting_tips_fourteen_11)
            when (userSelectOption) {
                0 -> {
                    modeString = modeString + getString(R.string.device_setting_tips_fourteen_8)
                }
                1 -> {
                    modeString = modeString + getString(R.string.device_setting_tips_fourteen_9)
                }
                2 -> {
                    modeString = modeString + getString(R.string.device_setting_tips_fourteen_10)
                }
            }
            mModeThirdAxis?.visibility = View.VISIBLE
            mModeThirdAxis?.text = modeString
            tvOne?.visibility = View.VISIBLE
        } else if (DeviceVersionUtil.openRollL4()) {
            tvOne?.visibility = View.VISIBLE
        } else {
            // C1 devices start in state 7 with tvOne hidden; all other devices here keep state 2.
            wState = if (DeviceVersionUtil.isC1Device()) {
                tvOne?.visibility = View.GONE
                7 //C1有定位轴 默认切中心
            } else {
                2
            }
            // C1 with zFlag 1 overrides that: dragging is blocked, the state goes back to 2 and
            // tvTwo is hidden.
            if (DeviceVersionUtil.isC1Device() && AppShareData.zFlag == 1) {
                DrawGridImageView2.setDragAllow(false)
                wState = 2
                tvTwo?.visibility = View.GONE
            }
        }
        // Sends the first preview with the wState chosen above; the grid view is added to the
        // container only after that order.
        startToPreview()
        mLlBmp?.addView(mDrawGridImageView)

        // Highlights tvOne and enables dragging, then acts on tvOne's current text: continue
        // switches to pause with state 5 and dragging off; pause switches to continue with state
        // 4; the label set by tvTwo restarts a state-2 preview.
        tvOne?.setOnClickListener {
            center = false
            tvOne?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvThree?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvOne?.setBackgroundResource(
                R.drawable.app_btn_bg_solid_corner
            )
            tvTwo?.setBackgroundResource(
                R.drawable.app_btn_bg_around_corner
            )
            tvThree?.setBackgroundResource(
                R.drawable.app_btn_bg_around_corner
            )
            tvThree?.text = getString(R.string.print_v2_package_preview_over)
            DrawGridImageView2.setDragAllow(true)
            // Matches on the displayed, localized text, so the three string resources must differ;
            // if two translations were equal, the first matching branch would always run.
            when (tvOne?.text) {
                getString(R.string.preview_scroll_continue) -> {
                    DrawGridImageView2.setDragAllow(false)
                    tvOne?.text = getString(R.string.preview_scroll_pause)
                    mBitmap?.let {
                        orderPreviewRang(
                            it.width,
                            it.height,
                            5
                        )
                    }
                }
                getString(R.string.preview_scroll_pause) -> {
                    tvOne?.text = getString(R.string.preview_scroll_continue)
                    mBitmap?.let {
                        orderPreviewRang(
                            it.width,
                            it.height,
                            4
                        )
                    }
                }
                getString(R.string.v3_bmp_setting_preview) -> {
                    tvOne?.text = getString(R.string.preview_scroll_continue)
                    wState = 2
                    bmpPreView()
                }
                else -> {
                }
            }
        }
        if (DeviceVersionUtil.isC1Device()) {
            // On C1, the tip line is hidden but keeps its space, and tvTwo starts highlighted with
            // the range label.
            previewTipTv()?.visibility = View.INVISIBLE//定位状态参数栏隐藏
            tvTwo?.text = getString(R.string.preview_rang_preview)
            tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvTwo?.setBackgroundResource(
                R.drawable.app_btn_bg_solid_corner
            )
        }
        // Marks center mode and relabels tvOne so its next click restarts the bitmap preview;
        // tvThree reads preview_over when a Z, R or S flag is set or on C1, otherwise continue.
        tvTwo?.setOnClickListener {
            center = true
            tvOne?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvThree?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvOne?.setBackgroundResource(
                R.drawable.app_btn_bg_around_corner
            )
            tvTwo?.setBackgroundResource(
                R.drawable.app_btn_bg_solid_corner
            )
            tvThree?.setBackgroundResource(
                R.drawable.app_btn_bg_around_corner
            )
            tvOne?.text = getString(R.string.v3_bmp_setting_preview)
            if (AppShareData.zFlag == 1 || AppShareData.rFlag == 1 || AppShareData.sFlag == 1) {
                tvThree?.text = getString(R.string.print_v2_package_preview_over)
            } else {
                tvThree?.text = getString(R.string.preview_continue)
            }

            if (DeviceVersionUtil.isC1Device()) {
                tvThree?.text = getString(R.string.print_v2_package_preview_over)
            }

            // Dragging is off by default here; C1 with zFlag 0 and devices outside C1 and L1 turn
            // it back on.
            DrawGridImageView2.setDragAllow(false)
            if (DeviceVersionUtil.isC1Device()) {
                if (AppShareData.zFlag == 0) {
                    DrawGridImageView2.setDragAllow(true)
                }
                val toString = tvTwo?.text.toString()
                // Spaces are removed before comparing, so a label with spaces still matches the
                // range string; a match switches to the center label with state 2, otherwise back
                // to range with state 7.
                val newstr: String = toString.replace(" ".toRegex(), "")
                if (newstr == getString(R.string.preview_rang_preview)) {
                    tvTwo?.text = (getString(R.string.preview_center_preview))
                    wState = 2
                } else {
                    tvTwo?.text = (getString(R.string.preview_rang_preview))
                    wState = 7
                }
                bmpPreView()
            } else if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                // L1 and L1 Pro center via a stop order; the "17" callback then sets the tip text
                // and calls orderCenterL1.
                orderStop("17")
            } else {
                DrawGridImageView2.setDragAllow(true)
                centerPreView()
            }

        }
        // Highlights tvThree and acts on its text: preview_over stops with "71", which finishes
        // the activity; continue re-enables dragging, relabels to preview_over and restarts at
        // state 2.
        tvThree?.setOnClickListener {
            center = false
            tvOne?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvTwo?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvThree?.setTextColor(ColorUtil.getColor(requireActivity(), R.color.black))
            tvOne?.setBackgroundResource(
                R.drawable.app_btn_bg_around_corner
            )
            tvTwo?.setBackgroundResource(
                R.drawable.app_btn_bg_around_corner
            )
            tvThree?.setBackgroundResource(
                R.drawable.app_btn_bg_solid_corner
            )
            when (tvThree?.text) {
                getString(R.string.print_v2_package_preview_over) -> {
                    // 退出预览，以便修改参数
                    orderStop(custom_preview_frag_bmp1)
                }
                getString(R.string.preview_continue) -> {
                    DrawGridImageView2.setDragAllow(true)
                    tvThree?.text = (resources
                        .getString(R.string.print_v2_package_preview_over))
                    wState = 2
                    if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                        // L1 devices stop first with "75"; its callback runs bmpPreView, so the
                        // restart follows the stop.
                        orderStop(custom_preview_frag_bmp5)
                    } else {
                        bmpPreView()
                    }
                }
            }
        }
        // Initial slider position per device; previewPower becomes 5, 1 or 2 from 50, 10 or 20.
        val powerProgress =
            if (DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()) {
                50
            } else if (DeviceVersionUtil.isC1Device()) {
                10
            } else {
                20
            }

        mPowerSeekBar2?.progress = powerProgress

        previewPower = powerProgress / 10
        // Time of the last preview sent from the slider; it starts at setup, so an early change
        // within 100 of this sends nothing until drag end.
        var time = TimeUtils.getTimeStamp()
        mPowerSeekBar2?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {//拖动条进度改变的时候调用
                myLog("onProgressChanged  wState:$wState ", "SeekBar")
                // Integer division maps progress to steps, e.g. 37 → 3; 0 to 9 give 0, which is
                // raised to 1 so power never drops to zero.
                previewPower = progress / 10
                if (previewPower == 0) {
                    previewPower = 1
                }
                // Throttled: a new preview is sent only when more than 100 TimeUtils timestamp
                // units have passed; onStopTrackingTouch always sends a final one, so the last
                // value is not lost.
                if (TimeUtils.getTimeStamp() - time > 100) {
                    time = TimeUtils.getTimeStamp()
                    startToPreview()
                }
                // 圆柱体
                if (AppShareData.zFlag == 1 || AppShareData.rFlag == 1 || AppShareData.sFlag == 1) {
                    // Set after the preview above, so state 4 applies only to the next order sent.
                    wState = 4
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                myLog("onStartTrackingTouch", "SeekBar")
                // State 6 is replaced by the base's previewActionState before the user starts
                // dragging the slider.
                if (wState == 6) {
                    wState = previewActionState
                }
                // With a Z, R or S flag, touching the slider sends state 4 with zero size, allows
                // dragging and relabels tvOne to continue.
                if (AppShareData.zFlag == 1 || AppShareData.rFlag == 1 || AppShareData.sFlag == 1) {
                    // 圆柱体
                    orderPreviewRang(
                        0,
                        0,
                        4
                    )
                    DrawGridImageView2.setDragAllow(true)
                    tvOne?.text = getString(R.string.preview_scroll_continue)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                myLog("onStopTrackingTouch", "SeekBar")
                startToPreview()
                // Saves the stepped power times 10, so the stored value is a multiple of 10, e.g.
                // progress 37 → 30.
                SpUserInfo.setPreViewLaserValue(requireActivity(), previewPower * 10)
            }
        })
    }

    // start ****************************************  事件总线********************************************************
    private fun mEventBus() {
        // set预览偏移量
        LiveEventBus.get("ContinuityToPreview", ContinuityToPreview::class.java).observe(this) {
            // Bound to the fragment lifecycle by observe(this); events are dropped while the laser
            // input has focus.
            myLog("图片连续预览 it:$it", "偏移量")
            /// 激光输入框编辑后
            if (AppShareData.laserEtHasFocus)
                return@observe
            // C1 only reacts to events with trigger set and zFlag 0; other devices throttle to one
            // order per more than 40 timestamp units, tracked in the base's previewIntervalTime.
            if (DeviceVersionUtil.isC1Device()) {
                if (it.trigger) {
                    if (AppShareData.zFlag == 0) {
                        mContinuityToPreviewOrder()
                    }
                }
            } else {
                if (TimeUtils.getTimeStamp() - previewIntervalTime > 40) {
                    mContinuityToPreviewOrder()
                    previewIntervalTime = TimeUtils.getTimeStamp()
                }
            }
        }

        // Handles the stop codes sent from this fragment; the literal codes "17", "20", "18" and
        // "15" may come from the base, and unknown codes are ignored.
        LiveEventBus.get("ExitDataOrder", ExitDataOrder::class.java)
            .observe(this) {
                myLog("退出指令回调:it:$it")
                when (it.custom) {
                    custom_preview_frag_bmp2 -> { // 引导
                        requireActivity().finish()
                    }
                    custom_preview_frag_bmp1 -> {
                        requireActivity().finish()
                    }
                    custom_preview_frag_bmp3 -> {
                        GuideUtil.guideViewFinish()
                        requireActivity().finish()
                    }
                    custom_preview_frag_bmp4 -> {
                        orderPreviewRang(0, 0, 2)
                    }
                    custom_preview_frag_bmp5 -> {
                        bmpPreView()
                    }
                    "17" -> {
                        previewTipTv()?.text = (
                                resources
                                    .getString(R.string.preview_center)
                                )
                        orderCenterL1()
                    }
                    "20" -> {
                        previewTipTv()?.text = (
                                resources
                                    .getString(R.string.preview_center)
                                )
                        centerPreView()
                    }
                    "18" -> {
                        bmpPreView()
                    }
                    "15" -> {
                        requireActivity().finish()
                    }
                }
            }
    }

    // end ****************************************  事件总线********************************************************

    private fun mContinuityToPreviewOrder() {
        // Stores the dragged start point so later previews and a rebuilt view reuse it; nothing
        // happens before the grid view exists.
        mDrawGridImageView?.let {
            AppShareData.xCoordinate = it.startPointByScale.x
            AppShareData.yCoordinate = it.startPointByScale.y
            myLog("mContinuityToPreviewOrder it1:" + it.startPointByScale + " ", "bmpPreView2")
            //超出范围时，自动切换范围校准模式
            // 超出距离
            if (it.rangDragDistance > DrawGridImageView2.rangDragDistanceMax) {
                tvTwo?.text = (resources
                    .getString(R.string.preview_rang_preview))
                wState = 7
            } else if (AppShareData.zFlag == 1 || AppShareData.rFlag == 1 || AppShareData.sFlag == 1
            ) { // 圆柱体
                wState = 4
            }
            if (center) {
                centerPreView()
            } else {
                bmpPreView()
            }

        }
    }


    /**
     * While the guide is active, each stop posts ShowGuideView(true, 1).
     */
    override fun onStop() {
        super.onStop()
        myLog("Preview mGuideUtil:$mGuideUtil ", "新手指导")

        if (mGuideUtil) {
            LiveEventBus
                .get(ShowGuideView::class.java)
                .post(ShowGuideView(true, 1))
        }
    }

    override fun getPowerSeekBarLl(): LinearLayout? = llLaserBrightness

    override fun bracketViewL2(): PreviewParameterViewL2? = previewParameterViewL2

    override fun bracketViewL1z(): PreviewParameterViewL1Z? {
        return previewParameterViewL1Z
    }

    /**
     * With the guide on, a background thread waits 400 ms and then shows the popup on the UI
     * thread only if the fragment still has focus and is added; the preview order is sent at once,
     * without waiting for that.
     */
    override fun startToPreview() {
        if (mGuideUtil) {
            thread {
                Thread.sleep(400)
                activity?.runOnUiThread {
                    if (fragHasFocus && isAdded)
                        mPopWindowGuideView()
                }
            }
        }
        bmpPreView()
    }

    override fun previewTipTv(): TextView? {
        return tvPreviewState
    }

    /**
     * Reports false until the grid view has been created.
     */
    override fun isDragState(): Boolean {
        return mDrawGridImageView?.isDragState ?: false
    }

    // start *******************************************  方 法 ***************************************************
    //预览图片
    private fun bmpPreView() {
        // Sends the bitmap size with the current wState; with no bitmap, no order is sent.
        mBitmap?.let {
            orderPreviewRang(
                it.width,
                it.height,
                wState
            )
        }
    }

    //居中
    private fun centerPreView() {
        // Same null rule as bmpPreView, but sends a center order, which has no state argument.
        mBitmap?.let {
            orderCenter2(
                it.width,
                it.height
            )
        }
    }


    /**
     * Changes the alpha of the whole activity window, e.g. 0.4 while the guide popup shows and 1
     * again on dismiss.
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = requireActivity().window
            .attributes
        lp.alpha = bgAlpha // 0.0-1.0
        requireActivity().window.attributes = lp
    }

    /**
     * Dims the window first; the popup is 200 px smaller than the window in each dimension and is
     * shown only if it is not already showing, the activity is not finishing and the fragment has
     * focus.
     */
    private fun mPopWindowGuideView(layout: Int = R.layout.tips_layout_eleven) {
        backgroundAlpha(0.4f)
        //加载弹窗的布局文件
        val contentView = LayoutInflater.from(requireActivity())
            .inflate(
                layout, null,
                false
            )
        val windowSize = ScreenUtil.getWindowSize(requireActivity())

        val popWindow: PopupWindow = PopupWindow(
            contentView,
            windowSize.x - 200,
            windowSize.y - 200,
            true
        )
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //点击外部popupWindow不消失
        popWindow.isOutsideTouchable = false
        //焦点
        popWindow.isTouchable = true
        // The constructor made it focusable; this turns that off again before it is shown.
        popWindow.isFocusable = false
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val ivPrintHeight: ImageView = contentView.findViewById(R.id.ivPrintHeight)
        val tvNext = contentView.findViewById<TextView>(R.id.tv_next11)
        val tvQuit2 = contentView.findViewById<TextView>(R.id.guide_view_quit2)

        //如果窗口还没有显示，调用showAtLocation方法显示PopupWindow
        if (!popWindow.isShowing && !requireActivity().isFinishing) {
            if (fragHasFocus)
                popWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0)
        }
        // Picks the guide image by ranges of deviceVersion; values outside all listed ranges fall
        // back to the same image as the 300 range, e.g. 150 → gv_preview, 3050 → gv_preview_l2.
        val version = AppShareData.deviceVersion
        if ((100 <= version && version < 300) || (1000 <= version && version < 2100)) {
            ivPrintHeight.setImageResource(R.drawable.gv_preview)
        } else if ((300 <= version && version < 400) || (3000 <= version && version < 3100)) {
            ivPrintHeight.setImageResource(R.drawable.gv_preview_l2)
        } else if ((5500 <= version && version < 5600)) {
            ivPrintHeight.setImageResource(R.drawable.gv_distance_l3)
        } else if ((550 <= version && version < 600)) {
            ivPrintHeight.setImageResource(R.drawable.gv_distance_l3_2)
        } else if (650 <= version && version < 700 || 6500 <= version && version < 6600) {
            ivPrintHeight.setImageResource(R.drawable.gv_distance_l4)
        } else {
            ivPrintHeight.setImageResource(R.drawable.gv_preview_l2)
        }
        // change currently window alpha
        popWindow.setOnDismissListener { backgroundAlpha(1f) }
        // next control
        tvNext.setOnClickListener {
            // Dismissing restores the alpha through the listener; stop code "72" then comes back
            // through the bus and finishes the activity.
            popWindow.dismiss()
            orderStop(
                custom_preview_frag_bmp2
            )
        }
        // quit control
        tvQuit2.setOnClickListener {
            // Stop code "73" also calls GuideUtil.guideViewFinish before the activity finishes.
            popWindow.dismiss()
            orderStop(
                custom_preview_frag_bmp3
            )
        }
    }
}
