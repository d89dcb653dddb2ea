/*
 * A RelativeLayout whose only work is to show the agreement warning message: its init block
 * inflates that layout into itself and keeps no reference to any child, so it holds no state.
 */
package com.galtenix.commonui.agreement

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.galtenix.commonui.R

class AgreementWarningMsg @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "AgreementWarningMsg"
    }

    init {
        initView()
    }

    private fun initView() {
        // The inflated children are attached to this view, and the returned view is not needed.
        LayoutInflater.from(mContext).inflate(R.layout.ui_agreement_warning_message, this)
    }

    private fun clickEvent() {

    }

    private fun log(msg: String) {
        com.galtenix.l1.common.log.LogUtil.i(msg, "AgreementWarningMsg")
    }

    private fun logE(msg: String) {
        com.galtenix.l1.common.log.LogUtil.e(msg, "AgreementWarningMsg")
    }

}
