/*
 * Compound header view that inflates its layout into itself when constructed and exposes the back
 * image view so callers can attach their own handling.
 */
package com.galtenix.commonui.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galtenix.commonui.R
import com.galtenix.l1.common.log.LogUtil

class GuideViewHead @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    /**
     * Filled in by the init block before the constructor returns.
     */
    lateinit var mGuideIvViewBack: ImageView

    init {
        initView()
    }

    private fun initView() {
        // The inflated tree is attached to this view, so findViewById looks only among its new
        // children.
        mGuideIvViewBack = LayoutInflater.from(mContext).inflate(R.layout.ui_guide_head, this)
            .findViewById(R.id.guide_view_back)
    }

    private fun log(log: String) {
        LogUtil.i(log, TAG)
    }

    private fun logE(log: String) {
        LogUtil.e(log, TAG)
    }

    companion object {
        private const val TAG: String = "GuideViewHead"
    }

}
