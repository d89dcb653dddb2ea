/*
 * Side menu panel that inflates its layout into itself and turns taps on its rows into events.
 * Each row's click builds a SlipActionBean with the matching action, logs it and posts it on the
 * LiveEventBus channel keyed "SlipActionBean". Any observer of that key and type receives it.
 * Apart from the navigation view reference, the view keeps no state.
 */
package com.galtenix.commonui.slip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.android.material.navigation.NavigationView
import com.galtenix.commonui.R
import com.galtenix.l1.common.log.LogUtil
import com.jeremyliao.liveeventbus.LiveEventBus

class SlipView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(mContext, attrs, defStyleAttr) {
    /**
     * Stays null if the inflated layout has no view with that id.
     */
    var mNavigationView: NavigationView? = null

    init {
        initView()
    }

    private fun initView() {
        // With this as the root, the layout is attached directly and the returned view is this
        // layout itself, so the lookups below search inside it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.ui_side_slip_layout, this)
        mNavigationView = view.findViewById(R.id.navigationView)

        view.findViewById<LinearLayout>(R.id.ll_num).apply {
            // The account row is hidden here, so its ACCOUNT click can only fire if other code
            // makes the row visible.
            visibility = View.GONE
            setOnClickListener { viewEvent(SlipViewAction.ACCOUNT) }
        }

        view.findViewById<LinearLayout>(R.id.ll_model).setOnClickListener { viewEvent(SlipViewAction.MODE) }
        view.findViewById<LinearLayout>(R.id.ll_blue).setOnClickListener { viewEvent(SlipViewAction.BLUE_CONNECT) }
        view.findViewById<LinearLayout>(R.id.ll_history).setOnClickListener { viewEvent(SlipViewAction.HISTORY) }
        view.findViewById<LinearLayout>(R.id.ll_laser).setOnClickListener { viewEvent(SlipViewAction.LASER_SETTING) }
        view.findViewById<LinearLayout>(R.id.ll_help).setOnClickListener { viewEvent(SlipViewAction.AFTER_SALE) }
        view.findViewById<LinearLayout>(R.id.ll_version).setOnClickListener { viewEvent(SlipViewAction.VERSION) }
        view.findViewById<LinearLayout>(R.id.ll_warning).setOnClickListener { viewEvent(SlipViewAction.AGREEMENT) }
        view.findViewById<LinearLayout>(R.id.ll_noviciate).setOnClickListener { viewEvent(SlipViewAction.GUIDE) }
        view.findViewById<LinearLayout>(R.id.ll_exit).setOnClickListener { viewEvent(SlipViewAction.EXIT) }
    }

    private fun viewEvent(viewEvent: SlipViewAction){
        val slipActionBean = SlipActionBean(viewEvent)
        log("SlipActionBean:$slipActionBean")
        // Receivers must observe with the same key string and type to get these posts.
        LiveEventBus.get<SlipActionBean>("SlipActionBean").post(slipActionBean)
    }


    companion object {
        private const val TAG = "SlipView"
    }

    private fun log(msg: String) = LogUtil.i(msg, TAG)
    private fun logE(msg: String) = LogUtil.e(msg, TAG)


}
