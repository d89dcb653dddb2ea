/*
 * Carries a bitmap, lists of point strokes, wight and high, and start and end coordinates as the
 * coordinate input. handData defaults to a new empty list.
 */
package com.galtenix.coredata.code

import android.graphics.Bitmap
import android.graphics.Point

data class CoreDataForCoordinate(val bitmap: Bitmap,
                                 val handData: ArrayList<ArrayList<Point>> = arrayListOf(),
                                 val wight: Int, val high: Int,
                                 val startX: Int, val startY: Int, val endX: Int, val endY: Int)
