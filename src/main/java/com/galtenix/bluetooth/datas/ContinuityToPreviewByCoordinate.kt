package com.galtenix.bluetooth.datas

import android.graphics.Point

/**
 * @describe 初始的阅览轮廓信息
 */
data class ContinuityToPreviewByCoordinate(
    /** 左上点坐标 */
    var startPoint: Point,
    /** 右上点坐标 */
    var endPoint: Point
)
