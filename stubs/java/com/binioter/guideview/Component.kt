// Stand-in for com.binioter.guideview (GuideView, the fork with a head and a footer; not served
// here): one tip shown next to the highlighted view.
package com.binioter.guideview

import android.view.LayoutInflater
import android.view.View

interface Component {
    /**The tip*/
    fun getView(inflater: LayoutInflater): View?

    /**Side of the target the tip sits on: 1 left, 2 top, 3 right, 4 bottom, 5 over it*/
    fun getAnchor(): Int

    /**Alignment of the tip along that side: 16 start, 32 end, 48 centre*/
    fun getFitPosition(): Int

    fun getXOffset(): Int

    fun getYOffset(): Int

    /**View shown at the top of the screen while the tip shows*/
    fun getHeadView(inflater: LayoutInflater): View? = null

    /**View shown at the bottom of the screen while the tip shows*/
    fun getFooterView(inflater: LayoutInflater): View? = null

    companion object {
        /**Anchor: the tip sits over the target*/
        const val CENTER = 5

        /**Fit: centred along the side*/
        const val FIT_CENTER = 48
    }
}
