/*
 * Three-way selector panel, inflated from a layout, that lets the user pick tvPingBan, tvXiaoChe
 * or tvYuanZhu. Each tap saves index 0, 1 or 2 through SpDeviceSetting, gives only the tapped
 * label the white-on-theme style, and posts a SwitchViewBean carrying 1, 2 or 3. While attached to
 * a window, the view also listens for SwitchViewBean2 events. Type 1 highlights tvYuanZhu without
 * saving anything, and any other type reads the saved index back and highlights tvPingBan or
 * tvXiaoChe.
 */
package com.galtenix.devicesetting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.galtenix.base.base.ctx
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.devicesetting.R
import com.galtenix.devicesetting.data.SpDeviceSetting
import com.galtenix.devicesetting.data.SwitchViewBean
import com.galtenix.devicesetting.data.SwitchViewBean2
import com.galtenix.l1.common.log.LogUtil
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

class ThreeSwitchView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    private val tag = javaClass.simpleName

    /**
     * Built once in initView and kept, so that the identical instance can be added in
     * onAttachedToWindow and removed in onDetachedFromWindow.
     */
    private var busObserver: Observer<SwitchViewBean2>? = null

    /**
     * initView runs during construction, so busObserver is already set before the view can be
     * attached.
     */
    init {
        LogUtil.i("ThreeSwitchView init", tag)
        initView()
    }

    private fun initView() {
        // With this as root, inflate adds the layout as a child and returns this view, so the
        // empty listener below covers the whole panel.
        val view =
            LayoutInflater.from(mContext)
                .inflate(R.layout.device_main_switch_setting, this)
        // 吞掉点击，不向下层传递
        view.setOnClickListener {

        }
        val tvXiaoChe = view.findViewById<TextView>(R.id.tvXiaoChe)
        val tvPingBan = view.findViewById<TextView>(R.id.tvPingBan)
        val tvYuanZhu = view.findViewById<TextView>(R.id.tvYuanZhu)
        // GONE removes tvXiaoChe from layout entirely instead of leaving a blank gap.
        if (DeviceVersionUtil.isNotSupportXiaoChe()) {
            tvXiaoChe.visibility = View.GONE
        } else {
            tvXiaoChe.visibility = View.VISIBLE
        }
        // The saved index (0 here) is what the bus observer later reads back; the posted event
        // carries index plus one.
        tvPingBan.setOnClickListener {
            SpDeviceSetting.setUserSelectOption(mContext, 0)
            tvPingBan.setTextColor(ColorUtil.getColor(ctx, R.color.white))
            tvPingBan.setBackgroundResource(R.drawable.device_setting_switch_bg_theme)
            tvXiaoChe.setTextColor(ColorUtil.getColor(ctx, R.color.black))
            tvXiaoChe.setBackgroundResource(R.drawable.device_setting_switch_bg)
            tvYuanZhu.setTextColor(ColorUtil.getColor(ctx, R.color.black))
            tvYuanZhu.setBackgroundResource(R.drawable.device_setting_switch_bg)
            viewEvent(1)
        }
        tvXiaoChe.setOnClickListener {
            SpDeviceSetting.setUserSelectOption(mContext, 1)
            tvPingBan.setTextColor(ColorUtil.getColor(ctx, R.color.black))
            tvPingBan.setBackgroundResource(R.drawable.device_setting_switch_bg)
            tvXiaoChe.setTextColor(ColorUtil.getColor(ctx, R.color.white))
            tvXiaoChe.setBackgroundResource(R.drawable.device_setting_switch_bg_theme)
            tvYuanZhu.setTextColor(ColorUtil.getColor(ctx, R.color.black))
            tvYuanZhu.setBackgroundResource(R.drawable.device_setting_switch_bg)
            viewEvent(2)
        }
        tvYuanZhu.setOnClickListener {
            SpDeviceSetting.setUserSelectOption(mContext, 2)
            tvPingBan.setTextColor(ColorUtil.getColor(ctx, R.color.black))
            tvPingBan.setBackgroundResource(R.drawable.device_setting_switch_bg)
            tvXiaoChe.setTextColor(ColorUtil.getColor(ctx, R.color.black))
            tvXiaoChe.setBackgroundResource(R.drawable.device_setting_switch_bg)
            tvYuanZhu.setTextColor(ColorUtil.getColor(ctx, R.color.white))
            tvYuanZhu.setBackgroundResource(R.drawable.device_setting_switch_bg_theme)
            viewEvent(3)
        }
        // Registered while attached to a window and removed on detach, so a detached view is
        // not kept referenced by the bus.
        busObserver = Observer<SwitchViewBean2> { switchViewBean2 ->
                LogUtil.i(
                    "SwitchViewBean2:${switchViewBean2}",
                    "SettingActivity"
                )
                // This branch saves nothing, so a later event of another type reverts to the last
                // tapped option.
                if (switchViewBean2.type == 1) {
                    tvPingBan.setTextColor(ColorUtil.getColor(ctx, R.color.black))
                    tvPingBan.setBackgroundResource(R.drawable.device_setting_switch_bg)
                    tvXiaoChe.setTextColor(ColorUtil.getColor(ctx, R.color.black))
                    tvXiaoChe.setBackgroundResource(R.drawable.device_setting_switch_bg)
                    tvYuanZhu.setTextColor(ColorUtil.getColor(ctx, R.color.white))
                    tvYuanZhu.setBackgroundResource(R.drawable.device_setting_switch_bg_theme)
                } else {
                    val selectOption = SpDeviceSetting.getUserSelectOption(mContext)
                    // Any saved value other than 0 lands here, including 2 from a tvYuanZhu tap,
                    // so saved 2 highlights tvXiaoChe.
                    if (selectOption == 0) {
                        tvPingBan.setTextColor(ColorUtil.getColor(ctx, R.color.white))
                        tvPingBan.setBackgroundResource(R.drawable.device_setting_switch_bg_theme)
                        tvXiaoChe.setTextColor(ColorUtil.getColor(ctx, R.color.black))
                        tvXiaoChe.setBackgroundResource(R.drawable.device_setting_switch_bg)
                    } else {
                        tvPingBan.setTextColor(ColorUtil.getColor(ctx, R.color.black))
                        tvPingBan.setBackgroundResource(R.drawable.device_setting_switch_bg)
                        tvXiaoChe.setTextColor(ColorUtil.getColor(ctx, R.color.white))
                        tvXiaoChe.setBackgroundResource(R.drawable.device_setting_switch_bg_theme)
                    }
                    tvYuanZhu.setTextColor(ColorUtil.getColor(ctx, R.color.black))
                    tvYuanZhu.setBackgroundResource(R.drawable.device_setting_switch_bg)
                }
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so the registration stays until the matching
        // removeObserver in onDetachedFromWindow; each attach adds it once.
        busObserver?.let {
            LiveEventBus.get("SwitchViewBean2", SwitchViewBean2::class.java).observeForever(it)
        }
    }

    override fun onDetachedFromWindow() {
        // Must use the same key and the same Observer instance as registration, or the original
        // stays registered.
        busObserver?.let {
            LiveEventBus.get("SwitchViewBean2", SwitchViewBean2::class.java).removeObserver(it)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Example: a tvYuanZhu tap saves 2 and posts type 3. The key differs from the SwitchViewBean2
     * key observed above, so these posts never reach this view's own observer.
     */
    private fun viewEvent(type: Int) {
        LiveEventBus
            .get<SwitchViewBean>("SwitchViewBean")
            .post(SwitchViewBean(type))
    }

}
