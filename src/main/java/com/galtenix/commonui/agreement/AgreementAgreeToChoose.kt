/*
 * A RelativeLayout that inflates the agreement checkbox layout into itself at construction and
 * keeps the box found by R.id.checkBox in mUiCheckBox. Callers read the checked state there, and
 * click listeners go to the box rather than to the container.
 */
package com.galtenix.commonui.agreement

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.RelativeLayout

import com.galtenix.commonui.R

class AgreementAgreeToChoose @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : RelativeLayout(mContext, attrs, defStyleAttr) {

    lateinit var mUiCheckBox: CheckBox

    companion object {
        private const val TAG = "AgreementAgreeToChoose"
    }

    init {
        initView()
    }


    private fun initView() {
        // inflate attaches the layout to this view and returns this view, so findViewById searches
        // the children just added.
        this.mUiCheckBox = LayoutInflater.from(mContext).inflate(R.layout.ui_agreement_agree, this).findViewById(R.id.checkBox)
    }

    /** The tap goes to the box: a listener set here runs after the box has toggled. */
    override fun setOnClickListener(l: OnClickListener?) = mUiCheckBox.setOnClickListener(l)

    private fun clickEvent() {

    }

    private fun log(msg: String) {
        com.galtenix.l1.common.log.LogUtil.i(msg, "AgreementAgreeToChoose")
    }

    private fun logE(msg: String) {
        com.galtenix.l1.common.log.LogUtil.e(msg, "AgreementAgreeToChoose")
    }

}
