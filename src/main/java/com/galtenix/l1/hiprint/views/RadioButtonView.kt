/*
 * Custom RelativeLayout that inflates radio_button_layout into itself during construction and adds
 * no listeners or state of its own.
 */
package com.galtenix.l1.hiprint.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.hiprint.R

class RadioButtonView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs,defStyleAttr) {

    companion object {
        private const val TAG = "RadioButtonView"
    }

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.radio_button_layout, this)
    }

    /**
     * Writes msg through LogUtil.i, tagged with this class's TAG unless another tag is given.
     */
    private fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
