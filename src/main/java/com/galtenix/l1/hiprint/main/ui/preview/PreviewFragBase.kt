/*
 * Runs a laser preview screen over Bluetooth and keeps its UI in step with the device. Subclasses
 * supply the views and the drag state. onViewCreated registers two LiveEventBus observers and then
 * picks a bracket panel from the device version. Preview commands tagged "60" come back as
 * PreviewDataOrder events, and each one schedules a delayed CheckWorkStateOrder query. Every
 * work-state reply with mode 2 updates the tip and schedules the next query, which forms a
 * 1.2-second polling loop. The loop stops once orderStop sets isStopWork or an error code latches
 * error; an error also opens a popup that closes the activity.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galtenix.base.base.MainBaseFragment
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.factory.impl.FactoryFocusingImpl
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.PreviewDataOrder
import com.galtenix.bluetooth.order.BlueOrderAndTagData
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.PreviewParameterViewL1Z
import com.galtenix.l1.hiprint.views.PreviewParameterViewL2
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.concurrent.thread

/**
 * 预览界面
 */
abstract class PreviewFragBase : MainBaseFragment() {

    /** 支架提示已确认次数 */
    private var bracketTipCount = 0
    /**
     * Latched by work-state error codes 2 to 6. Only the 0 branch clears it, and the observer
     * returns early while it is true, so once set it stays set for this fragment.
     */
    private var error = false
    /**
     * Set by orderStop and reset only in onViewCreated. The polling thread and the work-state
     * observer read it to stop further queries and ignore replies.
     */
    private var isStopWork = false
    /** 预览设备运行标识 */
    var wState = 2
    /** 发送指令标识 */
    var previewActionState = 2
    var previewIntervalTime: Long = TimeUtils.getTimeStamp()

    abstract fun getTvOne(): TextView?

    abstract fun getPowerSeekBarLl(): LinearLayout?

    abstract fun previewTipTv(): TextView?

    /** L1 Z */
    abstract fun bracketViewL1z(): PreviewParameterViewL1Z?

    /** L2 */
    abstract fun bracketViewL2(): PreviewParameterViewL2?

    abstract fun startToPreview()

    /**
     * When true, mDeviceRunState skips the status query for every tag except 2. Polling therefore
     * pauses while dragging and resumes on the next preview command reply.
     */
    abstract fun isDragState(): Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use this fragment as lifecycle owner, so delivery follows the fragment's
        // lifecycle.
        liveEventBus()
        // Cleared here so a recreated view can poll again after an earlier orderStop on this
        // instance.
        isStopWork = false
        myLog("PreviewFragBase init")
        initView()
    }

    private fun initView() {

        val deviceType = AppShareData.deviceVersion
        // Versions 250–299 or 2500–2599 show the L1Z panel. Versions 300–399, 550–599, 650–699 and
        // their four-digit counterparts show the L2 panel, and anything else hides both. For
        // example, version 2550 shows only the L1Z panel.
        if ((deviceType >= 250 && deviceType < 300) || (deviceType >= 2500 && deviceType < 2600)) {
            bracketViewL2()?.visibility = View.GONE
            bracketViewL1z()?.visibility = View.VISIBLE
        } else if ((deviceType >= 300 && deviceType < 400) || (deviceType >= 3000 && deviceType < 3100)) {
            bracketViewL2()?.visibility = View.VISIBLE
            bracketViewL1z()?.visibility = View.GONE
        } else if ((deviceType >= 550 && deviceType < 600) || (deviceType >= 5500 && deviceType < 5600)) {
            bracketViewL2()?.visibility = View.VISIBLE
            bracketViewL1z()?.visibility = View.GONE
        } else if ((deviceType >= 650 && deviceType < 700) || (deviceType >= 6500 && deviceType < 6600)) {
            bracketViewL2()?.visibility = View.VISIBLE
            bracketViewL1z()?.visibility = View.GONE
        } else {
            bracketViewL2()?.visibility = View.GONE
            bracketViewL1z()?.visibility = View.GONE
        }

        if (DeviceVersionUtil.isNotSupportLaserPreview()) {
            getPowerSeekBarLl()?.visibility = View.GONE
        }
        // The watcher is attached to the L2 field whichever panel is visible. If the L2 view or
        // its field is null, nothing is attached.
        bracketViewL2()?.mEtText?.addTextChangedListener(etNumDataWatcher)
    }

    private fun liveEventBus() {

        //预览指令回调
        LiveEventBus.get("PreviewDataOrder", PreviewDataOrder::class.java)
            .observe(this) {
                myLog("预览指令回调参数 $it", "BlueServiceL2")
                // Recorded before the custom check, so replies with any tag still update wState.
                wState = it.state //预览设备运行状态
                if (it.custom != "60") return@observe
                when (it.state) {
                    // These acknowledged states keep the state and schedule a query with tag 2,
                    // which runs even while dragging.
                    1, 2, 4, 5, 7 -> {
                        previewActionState = it.state
                        mDeviceRunState(2)
                    }
                    //设备停止指令
                    3 -> orderStop()
                    6 -> {
                        // The bracket prompt appears only while no earlier prompt was confirmed.
                        // Cancelling leaves the count at 0, so the prompt can reappear on the next
                        // state-6 reply with res 0.
                        if (it.res == 0 && bracketTipCount == 0) {
                            bracketTip()
                        }
                        // Tag 3 is not exempt from the drag check, so no query is queued while
                        // dragging.
                        mDeviceRunState(3)
                    }
                    else -> myLogE("预览指令回调状态出错")
                }
            }

        //工作状态查询回调
        LiveEventBus
            .get("CheckWorkStateOrder", CheckWorkStateOrder::class.java).observe(this) {
                myLog("打印预览中 isStopWork:${isStopWork} $it", "CheckWorkStateOrder")
                if (it.custom != "60") return@observe
                // Once stopped, replies are dropped before error handling, so an error reported
                // after orderStop shows no popup.
                if (isStopWork) return@observe
                if (error) {
                    myLog("previewState -- 发生异常 error:${error}")
                    return@observe
                }
                // Codes 2 to 6 each latch error and show a popup with their own message. Only code
                // 2 passes type 2, so its confirm button opens factory focusing before finishing.
                // Other codes leave error unchanged.
                when (it.error) {
                    0 -> error = false
                    2 -> {
                        error = true
                        val title = getString(R.string.device_exception)
                        val content = getString(R.string.ex_tips_two)
                        mPopWindow(title, content, 2)
                    }
                    3 -> {
                        error = true
                        val title = getString(R.string.device_exception)
                        val content = getString(R.string.ex_tips_three)
                        mPopWindow(title, content)
                    }
                    4 -> {
                        error = true
                        val title = getString(R.string.device_exception)
                        val content = getString(R.string.ex_tips_four)
                        mPopWindow(title, content)
                    }
                    5 -> {
                        error = true
                        val title = getString(R.string.device_exception)
                        val content = getString(R.string.ex_tips_five)
                        mPopWindow(title, content)
                    }
                    6 -> {
                        error = true
                        val title = getString(R.string.device_exception)
                        val content = getString(R.string.ex_tips_six)
                        mPopWindow(title, content)
                    }
                    else -> {}

                }
                if (error) {
                    myLog("previewState -- 发生异常 error:${error}")
                    return@observe
                }
                // While the reply's mode is 2, the tip reflects w_state and another query is
                // scheduled with tag 1. Any other mode stops sending and closes the activity.
                if (it.mode == 2) {
                    wState = it.w_state
                    previewTipTv()?.visibility = View.VISIBLE
                    when (it.w_state) {
                        1, 2 -> previewTipTv()?.setText(R.string.print_v2_package_previewing)
                        3 -> previewTipTv()?.setText(R.string.print_v2_package_preview_over)
                        4 -> previewTipTv()?.setText(R.string.preview_scroll_pause)
                        5 -> previewTipTv()?.setText(R.string.preview_scroll_continue)
                        6 -> previewTipTv()?.setText(R.string.bracket_connect_operate)
                        7 -> previewTipTv()?.setText(R.string.preview_center)

                        else -> {}
                    }
                    // Tag 1 is subject to the drag check, so the loop ends here while dragging.
                    mDeviceRunState(1)
                } else {
                    previewTipTv()?.setText(R.string.print_v2_package_preview_over)
                    orderStop()
                    requireActivity().finish()
                }
            }
    }

    private fun bracketTip() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(getString(R.string.bracket_connect))
        // Only the positive button counts toward suppressing the prompt. The negative button just
        // closes the dialog.
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            bracketTipCount += 1
        }
        builder.setNegativeButton(getString(R.string.ui_cancel)) { _, _ ->
        }
        builder.show()
    }

    /**
     * 预览
     */
    fun orderPreviewRang(w: Int, h: Int, state: Int) {
        myLog("w:${w} --h:${h} --state:${state} ", "orderPreviewRang")
        // Both observers require this same "60" value in custom, so only replies to these commands
        // drive the UI.
        BlueToothHelp.order.previewAction(w, h, state, "60")
    }

    /**
     * 按当前范围预览
     */
    fun orderPreviewByData() {
        BlueToothHelp.order.previewOrder(custom = "60")
    }

    fun orderCenterL1() {
        BlueToothHelp.order.focusingOrder(1, 1, 0)
    }

    /**
     * 居中预览
     */
    fun orderCenter(w: Int = 0, h: Int = 0) {
        // Centering reuses the range command with state 7, one of the states the PreviewDataOrder
        // observer treats as acknowledged.
        orderPreviewRang(w, h, 7)
    }

    fun orderCenter2(w: Int, h: Int) {
        // Unlike orderCenter, this calls previewAction2 and always sends state 2.
        BlueToothHelp.order.previewAction2(w, h, 2, "60")
    }

    /**
     * 终止预览
     */
    fun orderStop(from: String = "15", tag: Int = 0) {
        // Set before the stop call, so later work-state replies are ignored and a pending query
        // thread returns without sending.
        isStopWork = true
        BlueToothHelp.blueOperate.stopToSendOrderOrData(from)
    }

    /**
     * 设备状态及时刷新
     */
    private fun mDeviceRunState(tag: Int = 0) {
        myLog(
            "mDeviceRunState " +
                    "isDragState():${isDragState()}" +
                    "--isStopWork:${isStopWork} ",
            "mDeviceRunState"
        )
        // For example, a tag-1 call from the polling loop while dragging returns here. Polling
        // then waits until a PreviewDataOrder reply calls with tag 2.
        if (isDragState() && tag != 2) {
            myLog("不需要查询  tag:${tag}", "mDeviceRunState")
            return
        }
        // Each call starts one plain thread that sleeps 1.2 s before querying, so each reply
        // schedules at most one follow-up query.
        thread {
            var time = 1200L
            Thread.sleep(time.toLong())
            // The flag is checked after the sleep, so stopping during the delay still prevents the
            // query.
            if (isStopWork) {
                return@thread
            } else {
                BlueToothHelp.order.checkWorkStateOrder("60")
            }
        }
    }


    /**
     * 预览弹出框
     */
    private fun mPopWindow(
        title: String = getString(R.string.device_exception),
        content: String = getString(R.string.ex_tips_one),
        type: Int = 0
    ) {
        val popView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.pop_print_state, null, false);
        //屏幕宽度
        val screenWidth = ScreenUtil.getWindowSize(requireActivity()).x
        // Size derives from the screen width. On a 1080-pixel-wide screen the popup is 880 wide
        // and 820 tall.
        val mPopupWindow = PopupWindow(
            popView,
            screenWidth - 200,
            screenWidth - 260,
            true
        )

        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.isTouchable = true;
        mPopupWindow.isFocusable = false
        mPopupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED //允许用户在PopupWindow 输入文本
        mPopupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE //聚焦时 布局整体上移 不遮挡输入框
        // Shown centered only when not already showing, the activity is not finishing and the
        // fragment has focus. Otherwise the popup is built but never displayed.
        if (!mPopupWindow.isShowing && !requireActivity().isFinishing) {
            if (fragHasFocus) {
                mPopupWindow.showAtLocation(
                    bracketViewL2(),
                    Gravity.CENTER,
                    0,
                    0
                )
            }
        }

        val titleTv: TextView = popView.findViewById(R.id.titleTv)
        val contentTv: TextView = popView.findViewById(R.id.tv_msg)
        val sureTv: TextView = popView.findViewById(R.id.tv_sure)

        titleTv.text = title
        contentTv.text = content

        // Type 1 opens device settings and type 2 opens factory focusing. In every case the popup
        // closes and the activity finishes.
        sureTv.setOnClickListener {
            if (type == 1) {
                DeviceSettingImpl.startSettingAct(requireActivity())
            } else if (type == 2) {
                FactoryFocusingImpl.startFactoryFocusingActSecond(requireActivity())
            }
            mPopupWindow.dismiss()
            requireActivity().finish()
        }

    }

    /**
     * Caps the L2 field at its maximum. Rewriting the field from here re-enters this watcher, and
     * the early returns end that re-entry.
     */
    private val etNumDataWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            val num = s.toString().replace(" ", "")
            // A lone dot cannot be parsed, so the field is cleared. The resulting empty text
            // returns at the next check.
            if (num == ".") {
                bracketViewL2()?.mEtText?.setText("")
                return
            }
            if (num == "") {
                return
            }
            // Text equal to the max string is what the reset below writes, so this ends the
            // re-entry. Text that is not a number returns at the parse below without change.
            if (num == bracketViewL2()?.etNumDataMax) return

            // Input is scaled by 10 and rounded, and the maximum is scaled by 10 as well before
            // comparing, e.g. "12.3" gives (123.0 + 0.55) = 123 and is compared to 1230 for a
            // max of "123". The 0.55 offset also absorbs floating error such as 12.3*10 = 122.99999.
            val numInt = ((num.toDoubleOrNull() ?: return) * 10 + 0.55).toInt()
            // If the L2 view or its max is null, the limit falls back to 100, which is 1000 after
            // scaling.
            val maxInt = bracketViewL2()?.etNumDataMax?.toInt() ?: 100
            // With a max of 123, "123.04" gives 1230.95, truncated to 1230, and passes. "123.05"
            // gives 1231.05, truncated to 1231, so it triggers the toast and is reset to "123".
            if (numInt > maxInt * 10) {
                myToast(getString(R.string.ui_millimeter_max))
                bracketViewL2()?.mEtText?.setText(bracketViewL2()?.etNumDataMax)
            }
        }
    }


}
