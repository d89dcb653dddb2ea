/*
 * Wires a custom RelativeLayout's three image buttons to bracket commands. Each tap calls
 * BlueToothHelp.getOrder().bracketAction2 with fixed arguments: up sends (1,1,"60"), down sends
 * (0,1,"60") and the auto button sends (0,2,"60"). The view keeps no state of its own.
 */
package com.galtenix.l1.hiprint.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.l1.hiprint.R

class PreviewParameterViewL1Z @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs,defStyleAttr) {

    companion object {
        private const val TAG = "PreviewParameterViewL1Z"
    }

    init {
        initView()
    }

    private fun initView() {
        // Passing this as root attaches the inflated children to this layout and returns this
        // layout, so the lookups below find the buttons.
        var view = LayoutInflater.from(mContext).inflate(R.layout.preview_parameter_l1_z_layout, this)

        var mPrintArrowUpIv = view.findViewById<ImageView>(R.id.printArrowUp)
        var mPrintArrowDowmIv = view.findViewById<ImageView>(R.id.printArrowDown)
        var ivAuto = view.findViewById<ImageView>(R.id.ivAuto)
        mPrintArrowUpIv.setOnClickListener {
            BlueToothHelp.getOrder().bracketAction2(
                1,1,"60")
        }

        mPrintArrowDowmIv.setOnClickListener {
            BlueToothHelp.getOrder().bracketAction2(
                0,1,"60")
        }

        ivAuto.setOnClickListener {
            BlueToothHelp.getOrder().bracketAction2(
                0,2,"60")
        }
    }
}
