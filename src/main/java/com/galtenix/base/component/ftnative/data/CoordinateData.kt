/*
 * Result of NativeService.cppBmpToCoordinate: a start point, an end point and lists of points.
 */
package com.galtenix.base.component.ftnative.data

import android.graphics.Point

data class CoordinateData(
    val startPoint: Point,
    val endPoint: Point,
    val data: ArrayList<ArrayList<Point>>
)
