/*
 * Shows a centred tip popup over the given root view, sized from the window width, which closes
 * when its tip text is tapped. Nothing is kept between calls, so each call inflates and shows a
 * new popup.
 */
package com.galtenix.userinfo.register

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.userinfo.R

object AccountTipPop {

    fun getAccountTipPopWindow(context: Context,rootView:View){

        val mPopView = LayoutInflater.from(context).inflate(R.layout.userinfo_pop_print_register,null,false)
        //内容，宽度，高度
        val windowSize = ScreenUtil.getWindowSize(context)
        // Both sizes come from the window width. On a window 1080 pixels wide, the popup is 880 by
        // 820 pixels.
        val mPopWindow = PopupWindow(mPopView,windowSize.x - 200,windowSize.x - 260, true)
        mPopWindow.setBackgroundDrawable(ColorDrawable(0))
        // This overrides the focusable value of true passed to the constructor.
        mPopWindow.isFocusable = false

        mPopWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

//有软键盘时加上以下设置能比较好的显示pop
        mPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        mPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)

        mPopView.findViewById<TextView>(R.id.tv_email_tip).setOnClickListener {
            mPopWindow.dismiss()
        }

    }
}
