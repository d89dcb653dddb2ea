/*
 * Describes one step of a guide overlay through the guideview Component interface, which asks it
 * for the tip view, its anchor and fit position codes, offsets, and a head and footer view. The
 * back image in the head and the quit text in the footer both dismiss the guide stored in
 * SizeSettingFragBmp.mGuide, with 1 and 2 respectively. If that guide is null, neither click does
 * anything.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.binioter.guideview.Component
import com.galtenix.l1.hiprint.R

class GuideComponentTen : Component {
    override fun getView(inflater: LayoutInflater): View? {
        // Inflating with a null parent means the root's layout parameters are not applied at this
        // point.
        val ll = inflater.inflate(R.layout.tips_layout_ten, null)
        val tvNext: TextView = ll.findViewById(R.id.tv_next10)
        tvNext.setOnClickListener{
        }
        return ll
    }

    override fun getAnchor(): Int {
        return 4
    }

    override fun getFitPosition(): Int {
        return 48
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        // The negative value moves the tip against the positive y direction of its computed
        // placement.
        return -20
    }

    override fun getHeadView(inflater: LayoutInflater): View? {
        val ll = inflater.inflate(R.layout.hl_head, null)
        val tv: ImageView = ll.findViewById(R.id.guide_view_back)
        tv.setOnClickListener {
            // Code 1 is the value the back button reports to dismiss; the footer uses 2, so
            // whoever handles dismissal can tell them apart.
            SizeSettingFragBmp.mGuide?.dismiss(1)
        }
        return ll
    }

    /* 添加跳过按钮*/
    override fun getFooterView(inflater: LayoutInflater): View? {
        val ll = inflater.inflate(R.layout.hl_footer, null)
        val tv: TextView = ll.findViewById(R.id.guide_view_quit)
        tv.setOnClickListener {
            SizeSettingFragBmp.mGuide?.dismiss(2)
        }
        return ll
    }

}
