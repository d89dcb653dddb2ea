/*
 * Pairs a Bitmap with nested Point lists, empty by default, plus size and start/end coordinates.
 */
package com.galtenix.base.datas

import android.graphics.Bitmap
import android.graphics.Point

data class DrawHandTransferData(
    val bitmap: Bitmap,
    val handData: ArrayList<ArrayList<Point>> = arrayListOf(),
    val wight: Int,
    val high: Int,
    val startX: Int,
    val startY: Int,
    val endX: Int,
    val endY: Int
)
