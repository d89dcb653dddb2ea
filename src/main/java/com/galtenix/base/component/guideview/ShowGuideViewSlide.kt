/*
 * LiveEventBus event posted by GuideUtil.openGuideView; from holds a SHOW_GV_SLIDE_* index.
 */
package com.galtenix.base.component.guideview

import com.jeremyliao.liveeventbus.core.LiveEvent

data class ShowGuideViewSlide(val show: Boolean = true, val from: Int = 0) : LiveEvent
