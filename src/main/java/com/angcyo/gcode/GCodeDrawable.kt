package com.angcyo.gcode

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.ceil
import kotlin.math.max

/**
 * Draws a G-code [Path] (see [GCodeHelper]) fitted into the drawable's bounds.
 */
class GCodeDrawable(val gCodePath: Path, val paint: Paint) : Drawable() {

    /**路径的范围, 单位 1/10 mm*/
    val gCodeBound: RectF = RectF().apply { gCodePath.computeBounds(this, true) }

    override fun getIntrinsicWidth(): Int = max(1, ceil(gCodeBound.width() + paint.strokeWidth).toInt())

    override fun getIntrinsicHeight(): Int = max(1, ceil(gCodeBound.height() + paint.strokeWidth).toInt())

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) {
            return
        }
        val save = canvas.save()
        canvas.translate(b.left.toFloat(), b.top.toFloat())
        canvas.scale(b.width().toFloat() / intrinsicWidth, b.height().toFloat() / intrinsicHeight)
        canvas.translate(paint.strokeWidth / 2 - gCodeBound.left, paint.strokeWidth / 2 - gCodeBound.top)
        canvas.drawPath(gCodePath, paint)
        canvas.restoreToCount(save)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
