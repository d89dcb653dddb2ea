/*
 * LiveEventBus event payload; by default show is true and type is 1.
 */
package com.galtenix.base.component.guideview

import com.jeremyliao.liveeventbus.core.LiveEvent

data class ShowGuideView(
    val show: Boolean = true,
    val type: Int = 1
) : LiveEvent
