package com.galtenix.l1.common.views

import android.graphics.Point

/**
 * 功能：缩放后的轨迹点坐标数据及其宽高。
 * */
data class CoordinateDataZoom(
    val coordinateData: ArrayList<ArrayList<Point>>,
    val w: Int,
    val h: Int
)
