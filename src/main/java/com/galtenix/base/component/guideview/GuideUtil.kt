/*
 * Keeps the guide-page preference and broadcasts slide requests over LiveEventBus. When the guide
 * finishes, the result depends on the app type. In a React application it clears both guide flags
 * and opens the React main screen. Otherwise it posts slide two and opens the home page, leaving
 * the flags unchanged.
 */
package com.galtenix.base.component.guideview

import android.content.Context
import com.galtenix.base.base.BaseHelper
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.react.ReactHelper
import com.galtenix.base.sharedpre.SpUtils
import com.galtenix.l1.common.share.SpUserInfo
import com.jeremyliao.liveeventbus.LiveEventBus

object GuideUtil {

    /**
     * Slide indices carried in ShowGuideViewSlide.from.
     */
    const val SHOW_GV_SLIDE_ONE = 0
    const val SHOW_GV_SLIDE_TWO = 1
    const val SHOW_GV_SLIDE_THREE = 2

    fun guideViewFinish() {
        if (ReactHelper.isInReactApplication()) {
            guideViewQuit()
            ReactHelper.startMain(BaseHelper.mContext)
        } else {
            openGuideView(SHOW_GV_SLIDE_TWO)
            HomePageImpl.startHomePageMainAct(BaseHelper.mContext)
        }
    }

    fun guideViewStart() {
        SpUserInfo.setGuidePage(BaseHelper.mContext, true)
    }

    fun openGuideView(from: Int = SHOW_GV_SLIDE_ONE) {
        LiveEventBus.get(ShowGuideViewSlide::class.java).post(ShowGuideViewSlide(true, from))
    }

    fun guideViewQuit() {
        SpUserInfo.setGuidePage(BaseHelper.mContext, false)
        SpUtils.setGuidePageFirst(BaseHelper.mContext, false)
    }

    /**
     * Defaults to BaseHelper.mContext, the same context the setters write with.
     */
    fun getGuideViewState(context: Context = BaseHelper.mContext): Boolean {
        return SpUserInfo.getGuidePage(context)
    }
}
