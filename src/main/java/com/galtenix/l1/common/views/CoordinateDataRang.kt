/*
 * Describes the extent of point data by minimum and maximum points.
 */
package com.galtenix.l1.common.views

import android.graphics.Point

data class CoordinateDataRang(val minPoint: Point,val maxPoint:Point)
