/*
 * Shows an agreement screen where the agreement checkbox stays locked until the user has opened
 * the linked policy page, and agreeing leads on to the home page. onCreate binds the views, seeds
 * the checkbox and the Agree text colour from the stored agree flag, and wires the click handlers.
 * privacyProtocolAction is the shared gate: the policy link and the timed tip popup set it to
 * true, and the checkbox handler reads it. Refuse stores false and closes the screen.
 */
package com.galtenix.policy.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.sharedpre.SpUtils
import com.galtenix.commonui.agreement.AgreementAgreeToChoose
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.policy.R
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SafetyWarningActivity : FullscreenActivity() {

    companion object {
        /**
         * Boolean extra key that delayDisplay reads to decide whether to scroll to the bottom;
         * actionStart never sets it.
         */
        const val SCROLL_TO_BOTTOM = "scrollToBottom"

        fun actionStart(context: Context) {
            val intent = Intent(context, SafetyWarningActivity::class.java)
            context.startActivity(intent)

        }
    }

    private var v2Back: ImageView? = null
    private var v2Title: TextView? = null
    private var tvRefuse: TextView? = null
    private var tvAgree: TextView? = null
    private var tvAutoLinkTips: TextView? = null
    private var mCheckBox: AgreementAgreeToChoose? = null
    private var scrollview: ScrollView? = null


    /**
     * 是否已允许勾选同意（已打开过协议页或之前已同意）
     */
    var privacyProtocolAction: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_activity_safety_warning_2)
        v2Back = findViewById(R.id.v2_back)
        v2Title = findViewById(R.id.v2_title)
        tvRefuse = findViewById(R.id.tv_refuse)
        tvAgree = findViewById(R.id.tv_agree)
        tvAutoLinkTips = findViewById(R.id.tvAutoLinkTips)
        mCheckBox = findViewById(R.id.mCheckBox)
        scrollview = findViewById(R.id.scrollview)

        v2Back?.setOnClickListener {
            finish()
        }
        v2Title?.text = getString(R.string.ui_slip_exemption_agreement)

        // Start locked; only a stored earlier agreement below, or opening the policy page later,
        // sets the gate to true.
        privacyProtocolAction = false
        tvRefuse?.setOnClickListener {
            SpUtils.setUserIsAgree(this, false)
            finish()
        }

        val userIsAgree = SpUtils.getUserIsAgree(this)
        if (userIsAgree) {
            mCheckBox?.mUiCheckBox?.isChecked = true
            privacyProtocolAction = true
            tvAgree?.setTextColor(ColorUtil.getColor(this, R.color.black))
        } else {
            mCheckBox?.mUiCheckBox?.isChecked = false
            tvAgree?.setTextColor(ColorUtil.getColor(this, R.color.gray))
        }

        mCheckBox?.setOnClickListener {
            // When unlocked, the Agree colour tracks the checkbox (black when checked, gray when
            // not). When locked, the click is undone by forcing the box unchecked, and the tip
            // popup is shown instead.
            if (privacyProtocolAction) {
                val checked = mCheckBox?.mUiCheckBox?.isChecked == true
                if (checked) {
                    tvAgree?.setTextColor(ColorUtil.getColor(this, R.color.black))
                } else {
                    tvAgree?.setTextColor(ColorUtil.getColor(this, R.color.gray))
                }

            } else {
                // to auto show tip
                mCheckBox?.mUiCheckBox?.isChecked = false
                mPopWindow()
            }

        }

        tvAgree?.setOnClickListener {

            // Agree does nothing unless the box is checked. A checked box persists the agreement,
            // sets the first-print tag, starts the guide, marks the guide page as first, opens the
            // home page and closes this screen.
            val checked = mCheckBox?.mUiCheckBox?.isChecked == true
            if (checked) {
                SpUtils.setUserIsAgree(this, true)


                //初始化打印标记
                SpUserInfo.setFirstPrintTag(this, true)
                GuideUtil.guideViewStart()
                SpUtils.setGuidePageFirst(this, true)
                HomePageImpl.startHomePageMainAct(this)
                finish()
            }
        }

        tvAutoLinkTips?.setOnClickListener {
            // Opening the policy page directly unlocks the checkbox for when the user returns.
            // Index 0 is passed here, while the slide warning screen passes 1.
            privacyProtocolAction = true
            PolicyMainActivity.startAction(this, 0)
        }
        delayDisplay()

    }

    /**
     * 延时后按需滚动到底部
     */
    private fun delayDisplay() {
        // Runs once after 150 ms on a Timer thread, so the scroll is posted back to the UI thread
        // before touching the view.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (intent.getBooleanExtra(SCROLL_TO_BOTTOM, false)) {
                        scrollview?.fullScroll(ScrollView.FOCUS_DOWN)
                    }
                }
            }
        }, 150)
    }

    /**
     * 显示提示弹窗，3秒后自动关闭并打开协议页
     */
    private fun mPopWindow() {
        val act = this
        val mCtx = this
        //獲取view
        val inflater = LayoutInflater.from(mCtx)
        val view = inflater.inflate(R.layout.policy_pop_tips, null, false)
        //獲取屏幕的尺寸
        val width = ScreenUtil.getWindowSize(mCtx).x
        val height = ScreenUtil.getWindowSize(mCtx).y
        // The popup is three quarters of the screen width and the full screen height. For example,
        // 1080×2340 gives 810×2340. It is created focusable.
        val popWindow = PopupWindow(view, width * 3 / 4, height, true)
        popWindow.setBackgroundDrawable(ColorDrawable(0))
        popWindow.isOutsideTouchable = true
        popWindow.isTouchable = true
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        //设置位置并显示
        if (!popWindow.isShowing && !act.isFinishing && actHasFocus) {
            popWindow.showAtLocation(scrollview, Gravity.CENTER, 0, 0)
        }

        val tvTips = view.findViewById<TextView>(R.id.tvTips)
        tvTips.setOnClickListener {

        }
        // Sleeps 3000 ms off the UI thread, then on the UI thread dismisses the popup, unlocks the
        // gate and opens the policy page. Each locked checkbox click starts its own such timer.
        doAsync {
            Thread.sleep(3000)
            uiThread {
                popWindow.dismiss()
                privacyProtocolAction = true
                PolicyMainActivity.startAction(this@SafetyWarningActivity, 0)

            }
        }


    }

}
