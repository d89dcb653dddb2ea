/*
 * Compound footer view that inflates its layout into itself during construction and exposes the
 * quit text view for callers to wire up.
 */
package com.galtenix.commonui.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.galtenix.commonui.R
import com.galtenix.l1.common.log.LogUtil

class GuideViewFooter @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    /**
     * Assigned in the init block, so it can be read once construction finishes.
     */
    lateinit var mGuideTvViewBack: TextView

    init {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the layout and returns this, so the lookup searches
        // the newly added children.
        mGuideTvViewBack = LayoutInflater.from(mContext).inflate(R.layout.ui_guide_footer, this)
            .findViewById(R.id.guide_view_quit)
    }

    private fun log(log: String) {
        LogUtil.i(log, TAG)
    }

    private fun logE(log: String) {
        LogUtil.e(log, TAG)
    }

    companion object {
        private const val TAG: String = "GuideViewFooter"
    }

}
