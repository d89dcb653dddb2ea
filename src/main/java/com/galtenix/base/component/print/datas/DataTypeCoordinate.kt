/*
 * Print data pairing a bitmap with a list of point lists, empty by default, plus wight, high and
 * start and end coordinates.
 */
package com.galtenix.base.component.print.datas

import android.graphics.Bitmap
import android.graphics.Point

import java.util.ArrayList

data class DataTypeCoordinate(
    val bitmap: Bitmap,
    val lineSegments: ArrayList<ArrayList<Point>> = ArrayList(),
    val wight: Int,
    val high: Int,
    val startX: Int,
    val startY: Int,
    val endX: Int,
    val endY: Int
)
