/*
 * Builds a two-part title bar (a back icon and a title) by inflating its layout into this
 * RelativeLayout at construction; tapping back finishes the Activity found under the view's
 * context. findActivity, which BarViewThree also uses, walks the ContextWrapper chain through
 * baseContext and returns null when there is no Activity on it.
 */
package com.galtenix.commonui.bar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.galtenix.commonui.R
import com.galtenix.l1.common.log.LogUtil

class BarViewTwo @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    lateinit var uiBarBack2: ImageView
    lateinit var uiBarTitle2: TextView

    companion object {
        private val TAG: String = javaClass.simpleName
    }

    init {
        initView()
    }

    private fun initView() {
        val v = LayoutInflater.from(mContext).inflate(R.layout.ui_bar_two, this)
        uiBarBack2 = v.findViewById(R.id.ui_bar_back2)
        uiBarTitle2 = v.findViewById(R.id.ui_bar_title2)

        uiBarBack2.setOnClickListener {
            log("返回键有操作啦")
            // A wrapper context is unwrapped until the hosting Activity is found.
            val activity = findActivity(mContext)
            if (activity != null) {
               activity.finish()
            } else {
                logE("mContext is not Activity,can not finish!")
                throw RuntimeException("mContext is not Activity,can not finish!")
            }
        }


    }

    private fun clickEvent() {

    }

    private fun log(msg: String) {
        LogUtil.i(msg, TAG)
    }

    private fun logE(msg: String) {
        LogUtil.e(msg, TAG)
    }


}

/** The Activity under a context, unwrapping ContextWrappers such as a themed context; null if none. */
internal fun findActivity(context: Context): Activity? {
    var c: Context? = context
    // An Activity is itself a ContextWrapper, so the check inside catches it. For a
    // ContextThemeWrapper around an Activity, the first pass moves to baseContext and the second
    // pass returns the Activity, while a chain that ends in a non-wrapper base leaves the loop.
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    return null
}
