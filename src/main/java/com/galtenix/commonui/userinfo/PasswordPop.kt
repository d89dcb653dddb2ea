/*
 * Shows a focusable popup holding a PasswordView and closes it when a PasswordEvent arrives on the
 * event bus. Each call inflates the layout, sizes and centres the popup, and hands the expected
 * password and origin code to the view. It then registers a forever observer that sets mDismiss
 * and dismisses on a cancel event or a matching result. The dismiss listener unregisters that
 * observer and, only when no PasswordEvent arrived, posts PasswordEvent2(true), so listeners learn
 * the popup closed some other way.
 */
package com.galtenix.commonui.userinfo

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.lifecycle.Observer
import com.galtenix.commonui.R
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.jeremyliao.liveeventbus.LiveEventBus

object PasswordPop {

    private var mDismiss = false   //true 已收到 PasswordEvent，关闭时不再发送 PasswordEvent2

    // viewDisplay : 0 显示提示， 非0 隐藏提示
    fun mPasswordPopWindow(context: Context, rootView: View, password: String,viewDisplay: Int = 0,from: Int = 0) {

        val popView = LayoutInflater.from(context).inflate(R.layout.ui_password_pop, null, false)

        val screenWidth = ScreenUtil.getWindowSize(context).x
        // Width is two thirds of the window width and height equals that width, so a 1080 px wide
        // window gives 720 x 1080. The last argument makes the popup focusable so the password
        // field can take keyboard input.
        val popupWindow = PopupWindow(
            popView,
            screenWidth * 2 / 3,
            screenWidth,
            true
        )

        // This is reset on every call because the object is a singleton. A true value left by an
        // earlier popup would suppress this popup's PasswordEvent2.
        mDismiss = false
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true

        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)

        val passwordView = popView.findViewById<PasswordView>(R.id.passwordView)
        passwordView.setLocalPassword(password)
        if (viewDisplay != 0){
            passwordView.mTvTips?.visibility = View.INVISIBLE
            passwordView.mTvTips2?.visibility = View.INVISIBLE
            passwordView.mIvTips?.visibility = View.INVISIBLE
        }
        passwordView.mFrom = from
        lateinit var passwordObserver: Observer<PasswordEvent>
        // The listener reads passwordObserver only when it runs, which is why the observer can be
        // declared lateinit above and assigned below.
        popupWindow.setOnDismissListener {
            LiveEventBus.get("PasswordEvent", PasswordEvent::class.java)
                .removeObserver(passwordObserver)
            if (!mDismiss) {
                LiveEventBus.get<PasswordEvent2>("PasswordEvent2")
                    .post(PasswordEvent2(true))
            }
        }

        passwordView.mTvTrialPass?.visibility = View.GONE

        //监听是否输入正确密码
        passwordObserver = Observer {
                LogUtil.i("PasswordEvent:$it", "PasswordPop")
                mDismiss = true
                if (it.operateView == 2) { // 密码框取消点击
                    popupWindow.dismiss()
                } else {  // 密码框输入结果
                    if (it.matching) {
                        popupWindow.dismiss()
                    }
                }
            }
        // observeForever is not tied to a lifecycle, so the removal in the dismiss listener is
        // what unregisters it.
        LiveEventBus.get("PasswordEvent", PasswordEvent::class.java)
            .observeForever(passwordObserver)
    }
}
