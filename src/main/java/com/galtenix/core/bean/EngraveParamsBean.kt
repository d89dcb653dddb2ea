/*
 * Carries engraving parameters as a LiveEvent, so instances can be posted through LiveEventBus.
 */
package com.galtenix.core.bean

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Int fields default to -1 and String fields to null.
 */
data class EngraveParamsBean(
    var engraveFilePath: String? = null,

    var laserIntensity: Int = -1,

    //雕刻速度
    var engraveSpeed: Int = -1,

    var width: Int = -1,

    var height: Int = -1,

    //材质
    var materials: String? = null,

    //机型
    var model: String? = null,

    //分辨率
    var resolutionRatio: String? = null,

    //时长
    var duration: String? = null
) : LiveEvent
