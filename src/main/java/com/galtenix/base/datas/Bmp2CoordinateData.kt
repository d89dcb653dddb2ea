/*
 * Immutable result of turning a bitmap into coordinates: the source image, the coordinate image,
 * hand-drawn strokes, and the minimum and maximum points.
 */
package com.galtenix.base.datas

import android.graphics.Bitmap
import android.graphics.Point

import java.util.ArrayList

/**
 * handData defaults to a new empty list for each instance, because Kotlin evaluates default
 * arguments on every construction.
 */
data class Bmp2CoordinateData(
    val bitmap: Bitmap,                    //原始图片数据
    val bitmapCoordinate: Bitmap,         //坐标数据
    val handData: ArrayList<ArrayList<Point>> = arrayListOf(),      //手绘数据
    val minPoint: Point, //坐标的最小值
    val maxPoint: Point     //坐标的最大值
)
