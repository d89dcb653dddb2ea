/*
 * Describes one step of a guide overlay through the guideview Component interface. It supplies a
 * tip layout that has no listeners of its own, the same anchor and fit codes as the other
 * size-setting steps, and a horizontal offset of -50. The head's back image and the footer's quit
 * text dismiss SizeSettingFragBmp.mGuide, passing 1 and 2 respectively.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.binioter.guideview.Component
import com.galtenix.l1.hiprint.R

class GuideComponentTwelve : Component {
    override fun getView(inflater: LayoutInflater): View? {
        val ll = inflater.inflate(R.layout.tips_layout_twelve, null)
        // The tip view is returned as inflated, so clicks inside it are left to the guide library.
        return ll
    }

    override fun getAnchor(): Int {
        return 4
    }

    override fun getFitPosition(): Int {
        return 48
    }

    override fun getXOffset(): Int {
        // The negative value shifts the tip against the positive x direction, and there is no
        // vertical shift.
        return -50
    }

    override fun getYOffset(): Int {
        return 0
    }

    override fun getHeadView(inflater: LayoutInflater): View? {
        val ll = inflater.inflate(R.layout.hl_head, null)
        val tv: ImageView = ll.findViewById(R.id.guide_view_back)
        tv.setOnClickListener {
            SizeSettingFragBmp.mGuide?.dismiss(1)
        }
        return ll
    }

    /* 添加跳过按钮*/
    override fun getFooterView(inflater: LayoutInflater): View? {
        val ll = inflater.inflate(R.layout.hl_footer, null)
        val tv: TextView = ll.findViewById(R.id.guide_view_quit)
        tv.setOnClickListener {
            // The safe call means no dismissal happens once mGuide has been cleared to null.
            SizeSettingFragBmp.mGuide?.dismiss(2)
        }
        return ll
    }

}
