/*
 * Kotlin entry points into GCodeHelper that turn G-code text into a drawable or a Path. The
 * default paint and the millimetre and inch ratios come from GCodeHelper.
 */
package com.galtenix.core

import android.graphics.Paint
import android.graphics.Path
import com.angcyo.gcode.GCodeDrawable
import com.angcyo.gcode.GCodeHelper
import com.angcyo.gcode.GCodeParseConfig

/**G代码转成[GCodeDrawable], 没有G代码时返回null*/
fun parseGCodeDrawable(text: String?): GCodeDrawable? = GCodeHelper.parseGCode(text)

/**
 * A separate JVM name keeps this receiver version from clashing with the top-level function, which
 * has the same JVM signature.
 */
@JvmName("parseGCodeDrawableExt")
fun String?.parseGCodeDrawable(): GCodeDrawable? = parseGCodeDrawable(this)

/**G代码转成[Path], 单位 1/10 mm*/
fun String.toGCodePath(): Path? =
    GCodeHelper.parseGCodePath(GCodeParseConfig(this, GCodeHelper.MM_RATIO, GCodeHelper.IN_RATIO))

/**G代码转成用[paint]绘制的[GCodeDrawable]*/
fun String.toGCodePathDrawable(paint: Paint = GCodeHelper.createPaint()): GCodeDrawable? =
    GCodeHelper.parseGCode(this, paint)
