package com.galtenix.bluetooth.datas

import android.graphics.Point

/**
 * @describe 实时更新预览信息
 */
data class ContinuityToPreviewByCoordinate2(
    /** 当前移动的点位 */
    var startPoint: Point
)
