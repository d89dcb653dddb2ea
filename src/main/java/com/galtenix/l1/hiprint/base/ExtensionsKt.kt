/*
 * Holds one shared BitmapUtils and builds fresh stroke-style Paint objects.
 */
package com.galtenix.l1.hiprint.base

import android.graphics.Paint
import com.galtenix.l1.hiprint.utils.BitmapUtils

/**
 * Renamed getter avoids a JVM clash with getBitmapUtils().
 */
@get:JvmName("bitmapUtils")
val bitmapUtils = BitmapUtils()
fun getBitmapUtils() = bitmapUtils
fun getGcodePaint() = Paint().apply {
    style = Paint.Style.STROKE
}
fun Paint.gcodeStyle() = Paint().apply {
    style = Paint.Style.STROKE
}
