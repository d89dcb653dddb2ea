/*
 * One cubic Bézier segment of a handwriting stroke, together with a pen width. The width fades
 * from the end width of the previous segment to a width derived from this segment's length.
 * setWidth must be called first. Each set call then moves the old end width to the start, so
 * reusing one instance for consecutive segments keeps the width continuous. calculate samples the
 * position and width at any t.
 */
package com.galtenix.creation.ui.handraw.point

import kotlin.math.sqrt

/**
 * 一段三次贝塞尔曲线(起点, 两个控制点, 终点)及其笔宽:
 * 笔宽从上一段的终点宽度过渡到本段的宽度, 段越长(书写越快)笔越细, 限制在 [minWidth, maxWidth]
 */
class PointUtil {
    lateinit var startPoint: TimedPoint
    lateinit var control1: TimedPoint
    lateinit var control2: TimedPoint
    lateinit var endPoint: TimedPoint

    private var minWidth = 0f
    private var maxWidth = 0f
    private var startWidth = 0f
    private var endWidth = 0f

    /** 曲线上的一点及该处笔宽 */
    class CurvePoint(val x: Float, val y: Float, val width: Float)

    fun setWidth(min: Int, max: Int) {
        minWidth = min.toFloat()
        maxWidth = max.toFloat()
        /**
         * The first segment after setWidth starts at full width.
         */
        endWidth = maxWidth
    }

    fun set(start: TimedPoint, c1: TimedPoint, c2: TimedPoint, end: TimedPoint): PointUtil {
        startPoint = start
        control1 = c1
        control2 = c2
        endPoint = end
        startWidth = endWidth
        // Longer (faster) segments are thinner. With min 2 and max 10, a 40 px segment gives 10 -
        // 40/10 = 6, and any segment longer than 80 px is clamped to 2.
        endWidth = (maxWidth - length() / WIDTH_FALL_LENGTH).coerceIn(minWidth, maxWidth)
        return this
    }

    /** 曲线长度, 按 10 段折线近似 */
    fun length(): Float {
        var len = 0f
        var px = startPoint.x
        var py = startPoint.y
        // Adds up ten chord lengths: a straight segment is measured exactly, and a curved one
        // comes out slightly short.
        for (i in 1..STEPS) {
            val t = i.toFloat() / STEPS
            val x = point(t, startPoint.x, control1.x, control2.x, endPoint.x)
            val y = point(t, startPoint.y, control1.y, control2.y, endPoint.y)
            len += sqrt((x - px) * (x - px) + (y - py) * (y - py))
            px = x
            py = y
        }
        return len
    }

    /** t ∈ [0, 1] 处的点和笔宽 */
    fun calculate(t: Float) = CurvePoint(
        point(t, startPoint.x, control1.x, control2.x, endPoint.x),
        point(t, startPoint.y, control1.y, control2.y, endPoint.y),
        startWidth + (endWidth - startWidth) * t
    )

    private fun point(t: Float, start: Float, c1: Float, c2: Float, end: Float): Float {
        val u = 1 - t
        // Cubic Bernstein form: t = 0 gives start, t = 1 gives end, and the control points pull
        // the curve in between.
        return u * u * u * start + 3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * end
    }

    companion object {
        private const val STEPS = 10

        /** 段长每增加这么多像素, 笔宽减 1 像素 */
        private const val WIDTH_FALL_LENGTH = 10f
    }
}
