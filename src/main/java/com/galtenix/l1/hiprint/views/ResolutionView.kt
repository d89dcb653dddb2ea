/*
 * Custom RelativeLayout that inflates resolution_view_layout into itself on construction and keeps
 * a size value as text in dataSize. changSizeData steps that text up by one, with fixed
 * replacements at the ends of its range.
 */
package com.galtenix.l1.hiprint.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.hiprint.R

class ResolutionView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(mContext, attrs,defStyleAttr) {
    var settingDataFormOther: SettingDataFormOther? = null
    companion object{
        private const val TAG = "SizeSettingEditTextView"
    }
    init {
        initView()

    }

    fun mResolvingPower(){

    }


    private fun initView() {
        LayoutInflater.from(mContext).inflate(R.layout.resolution_view_layout, this)
    }




    var dataSize: String = "1"
    var dataSizeView: String = "1"

    /**
     * "0" becomes "1", "100" becomes "99" and empty becomes "1"; any other text is parsed and
     * incremented, for example "99" to "100", and toInt throws NumberFormatException on
     * non-numeric text.
     */
    private fun changSizeData() {

        when (dataSize) {
            "0" -> {
                dataSize = "1"
            }
            "100" -> {
                dataSize = "99"
            }
            else -> {
                if (dataSize.length == 0) {
                    dataSize = "1"
                } else {
                    dataSize = (dataSize.toInt() + 1).toString()
                }
            }
        }
    }

    private fun refreshView() {
    }

    private fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
