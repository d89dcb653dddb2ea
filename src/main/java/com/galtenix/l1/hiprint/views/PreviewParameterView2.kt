/*
 * Shows a row of laser preview buttons and, for one module type, a laser power seek bar, then
 * turns their use into events posted on the "PreviewView2OperationData" LiveEventBus channel.
 * Button clicks go through selectChange. It lets at most one click through per second, highlights
 * the pressed button and uses each button's current label as its state to pick the next operation.
 * The seek bar writes the shared preview power as progress / 10, never below 1, and posts
 * throttled L2_SEEK_BAR events. The power is stored back, multiplied by 10, when the view is
 * detached.
 */
package com.galtenix.l1.hiprint.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSeekBar

import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.base.base.getCtx
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.getPreviewPower
import com.galtenix.l1.common.share.setPreviewPower
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.datas.PreviewView2OperationData
import com.galtenix.l1.hiprint.enums.PreviewOperationType
import com.jeremyliao.liveeventbus.LiveEventBus

class PreviewParameterView2 @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    private var llL1: LinearLayout? = null
    private var llL2: LinearLayout? = null
    private var llLaserBrightness: LinearLayout? = null
    private var tvL1One: TextView? = null
    private var tvL1Two: TextView? = null
    private var tvL2One: TextView? = null
    private var tvL2Two: TextView? = null
    private var tvL2Three: TextView? = null
    private var mPowerSeekBar: AppCompatSeekBar? = null
    /**
     * This is a copy of AppShareData.zFlag, taken once by getZFlag during init, so later changes
     * to the shared flag are not seen here. A value of 1 switches the L2 continue and pause events
     * to their _Z variants and makes index 4 label tvL2Three as "over".
     */
    private var viewZFlag = 0

    init {
        // Power starts at 1, and viewClickEvent, called from initView, then replaces it with the
        // saved seek bar value divided by 10.
        setPreviewPower(1)
        initView()
    }

    @SuppressLint("PrivateResource")
    private fun initView() {
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // findViewById calls below search inside it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.preview_parameter_layout2, this)
        //L底部容器
        llL1 = view.findViewById(R.id.llL1)
        llL2 = view.findViewById(R.id.llL2)
        llLaserBrightness = view.findViewById(R.id.llLaserBrightness)
        //L2动态显示
        tvL2One = view.findViewById(R.id.tvL2One)
        //功率设置
        mPowerSeekBar = view.findViewById(R.id.mPowerSeekBar)
        //L容器
        tvL1One = view.findViewById(R.id.tvL1One)
        tvL1Two = view.findViewById(R.id.tvL1Two)
        //L2容器
        tvL2Two = view.findViewById(R.id.tvL2Two)
        tvL2Three = view.findViewById(R.id.tvL2Three)
        // This must run before the branch below, because viewZFlag decides whether tvL2One is
        // shown.
        getZFlag()
        // With blueModule 2 the L2 row and brightness container are shown; any other value shows
        // only the L1 row. In L2 mode with viewZFlag 1, tvL2One starts shown, highlighted and
        // labelled preview_scroll_continue, so its first click falls to the else branch in index
        // 3.
        if (BlueToothHelp.getBlueOperate().blueModule == 2) {
            llL1?.visibility = View.GONE
            llL2?.visibility = View.VISIBLE
            llLaserBrightness?.visibility = View.VISIBLE
            if (viewZFlag == 1) {
                tvL2One?.visibility = View.VISIBLE
                tvL2One?.text = resources.getString(R.string.preview_scroll_continue)
                tvL2One?.setTextColor(ColorUtil.getColor(getCtx(), R.color.white))
                tvL2One?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
            } else {
                tvL2One?.visibility = View.GONE
            }
        } else {
            log("L1显示")
            llL1?.visibility = View.VISIBLE
            llL2?.visibility = View.GONE
            llLaserBrightness?.visibility = View.GONE
        }

        viewClickEvent()
        // This runs after viewClickEvent, so the seek bar is restored and wired even when this
        // step hides its container.
        mPowerSeekBarView()
    }

    private fun getZFlag() {
        viewZFlag = AppShareData.zFlag
        log("viewZFlag:$viewZFlag ")
    }

    /**
     * These drive the one-second click filter in selectChange. onclickTime is set at construction,
     * so isFirstClick is what lets the very first click through.
     */
    private var onclickTime = TimeUtils.getTimeStamp()
    private var isFirstClick = true
    /**
     * tvL2Two sets this to false and the other two L2 buttons set it to true. It is set before
     * selectChange runs, so it changes even when the click is then dropped by the guide check or
     * the quick-click filter.
     */
    var isPreviewOperator = true
    private fun viewClickEvent() {
        // This is the last time a throttled seek event was posted; the listener below captures it
        // and updates it.
        var time1 = TimeUtils.getTimeStamp()
        val laserValue = SpUserInfo.getPreViewLaserValue(mContext)
        // The progress is restored before the listener is attached, so restoring it fires no
        // event. For example, a saved value of 57 gives progress 57 and power 5.
        mPowerSeekBar?.progress = laserValue
        setPreviewPower(laserValue / 10)
        log("laserValue:$laserValue --previewPower:${getPreviewPower()}")
        //功率调节
        mPowerSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            //移动中
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                log("onProgressChanged")
                // For example, progress 57 gives power 5, while progress 0 to 9 gives 0, which the
                // next check raises to 1. The power is written on every change, even when the
                // event below is skipped.
                setPreviewPower(progress / 10)
                //防止为0
                if (getPreviewPower() == 0) {
                    setPreviewPower(1)
                }
                // 节流发送进度事件
                if (TimeUtils.getTimeStamp() - time1 > 60L) {
                    time1 = TimeUtils.getTimeStamp()
                    log("onProgressChanged previewPower:${getPreviewPower()}")
                    LiveEventBus.get<PreviewView2OperationData>("PreviewView2OperationData")
                        .post(PreviewView2OperationData(0, PreviewOperationType.L2_SEEK_BAR))
                }
            }

            //开始
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                log("onStartTrackingTouch")
            }

            //停止
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                log("onStopTrackingTouch")
                LiveEventBus.get<PreviewView2OperationData>("PreviewView2OperationData")
                    .post(PreviewView2OperationData(0, PreviewOperationType.L2_SEEK_BAR))
            }
        })
        //L容器
        tvL1One?.setOnClickListener {
            selectChange(1)
        }
        tvL1Two?.setOnClickListener {
            selectChange(2)
        }
        //L2容器
        tvL2One?.setOnClickListener {
            isPreviewOperator = true
            selectChange(3)
        }
        tvL2Two?.setOnClickListener {
            isPreviewOperator = false
            selectChange(4)
        }
        tvL2Three?.setOnClickListener {
            isPreviewOperator = true
            selectChange(5)
        }
    }

    private fun mPowerSeekBarView() {
        val deviceType: Int = DeviceVersionUtil.getDeviceType()
        log("deviceType:$deviceType ")
        // For device types 48, 49 and 51 the brightness container is hidden even in L2 mode.
        if (deviceType == 48 || deviceType == 49 || deviceType == 51) {
            llLaserBrightness?.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the power is kept, so a seek bar left at 57 is saved as 50 and restored at 50 next
        // time.
        SpUserInfo.setPreViewLaserValue(mContext, getPreviewPower() * 10)
    }

    /**
     * Indexes 1 and 2 are the L1 buttons, and 3 to 5 are tvL2One, tvL2Two and tvL2Three.
     */
    private fun selectChange(index: Int) {
        // While the guide is showing, the click is ignored and the throttle timer is left
        // unchanged.
        if (GuideUtil.getGuideViewState()) return
        //快速点击过滤
        if (TimeUtils.getTimeStamp() - onclickTime < 1000 && !isFirstClick) {
            Toast.makeText(mContext, resources.getString(R.string.no_quick_click), Toast.LENGTH_LONG)
                .show()
            return
        }
        onclickTime = TimeUtils.getTimeStamp()
        isFirstClick = false
        when (index) {
            1 -> {
                tvL1One?.setTextColor(ColorUtil.getColor(getCtx(), R.color.white))
                tvL1Two?.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
                tvL1One?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
                tvL1Two?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                //重置状态
                tvL1Two?.text = resources.getString(R.string.preview_continue)
                postEvent(index, PreviewOperationType.L1_CENTER)
            }
            2 -> {
                tvL1One?.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
                tvL1Two?.setTextColor(ColorUtil.getColor(getCtx(), R.color.white))
                tvL1One?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvL1Two?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
                //L1预览操作
                if (tvL1Two?.text == resources.getString(R.string.print_v2_package_preview_over)) {
                    postEvent(index, PreviewOperationType.L1_FINISH)
                } else if (tvL1Two?.text == resources.getString(R.string.preview_continue)) {
                    tvL1Two?.text = resources.getString(R.string.print_v2_package_preview_over)
                    postEvent(index, PreviewOperationType.L1_CONTINUE)
                }
            }
            3 -> {
                tvL2One?.setTextColor(ColorUtil.getColor(getCtx(), R.color.white))
                tvL2Two?.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
                tvL2Three?.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
                tvL2One?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
                tvL2Two?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvL2Three?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                // The label cycles. The pause label becomes the continue label and posts a pause
                // event. v3_bmp_setting_preview, set by index 4, becomes preview_continue and
                // posts L2_START. Any other label, preview_continue included, becomes the pause
                // label and posts a continue event, so the click after START continues.
                when (tvL2One?.text) {
                    resources.getString(R.string.preview_scroll_pause) -> {
                        tvL2One?.text = resources.getString(R.string.preview_scroll_continue)
                        if (viewZFlag == 1) {
                            postEvent(index, PreviewOperationType.L2_PAUSE_Z)
                        } else {
                            postEvent(index, PreviewOperationType.L2_PAUSE)
                        }
                    }
                    resources.getString(R.string.v3_bmp_setting_preview) -> {
                        tvL2One?.text = resources.getString(R.string.preview_continue)
                        postEvent(index, PreviewOperationType.L2_START)
                    }
                    else -> {
                        tvL2One?.text = resources.getString(R.string.preview_scroll_pause)
                        if (viewZFlag == 1) {
                            postEvent(index, PreviewOperationType.L2_CONTINUE_Z)
                        } else {
                            postEvent(index, PreviewOperationType.L2_CONTINUE)
                        }
                    }
                }
            }
            4 -> {
                tvL2One?.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
                tvL2Two?.setTextColor(ColorUtil.getColor(getCtx(), R.color.white))
                tvL2Three?.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
                tvL2One?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvL2Two?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
                tvL2Three?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                // With viewZFlag 1, tvL2Three is already labelled "over" here, so its next click
                // posts L2_FINISH at once. Otherwise it needs one continue click first.
                if (viewZFlag == 1) {
                    tvL2Three?.text = resources.getString(R.string.print_v2_package_preview_over)
                } else {
                    tvL2Three?.text = resources.getString(R.string.preview_continue)
                }
                // This makes the next tvL2One click take the L2_START branch.
                tvL2One?.text = resources.getString(R.string.v3_bmp_setting_preview)
                postEvent(index, PreviewOperationType.L2_CENTER)
            }
            5 -> {
                tvL2One?.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
                tvL2Two?.setTextColor(ColorUtil.getColor(getCtx(), R.color.black))
                tvL2Three?.setTextColor(ColorUtil.getColor(getCtx(), R.color.white))
                tvL2One?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvL2Two?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
                tvL2Three?.setBackgroundResource(R.drawable.app_btn_bg_solid_corner)
                //重置状态
                if (tvL2Three?.text == resources.getString(R.string.print_v2_package_preview_over)) {
                    postEvent(index, PreviewOperationType.L2_FINISH)
                } else if (tvL2Three?.text == resources.getString(R.string.preview_continue)) {
                    tvL2Three?.text = resources.getString(R.string.print_v2_package_preview_over)
                    if (viewZFlag == 1) {
                        postEvent(index, PreviewOperationType.L2_CONTINUE_Z)
                    } else {
                        postEvent(index, PreviewOperationType.L2_CONTINUE)
                    }
                }
            }
        }
    }

    private fun postEvent(index: Int, operationType: PreviewOperationType) {
        // Each button event carries the button index with the operation, while seek bar events use
        // index 0.
        LiveEventBus.get<PreviewView2OperationData>("PreviewView2OperationData")
            .post(PreviewView2OperationData(index, operationType))
    }

    private fun log(msg: String) {
        LogUtil.i(msg, TAG)
    }

    companion object {
        private const val TAG = "PreviewParameterView2"
    }
}
