/*
 * Holds an oval Path that a view fills and outlines with a dashed stroke, and tests whether a
 * rectangle reaches outside it. The owning view builds the oval through updatePath, then calls
 * draw and isOutOfFrame against that same path.
 */
package com.galtenix.l1.hiprint.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.galtenix.l1.common.log.LogUtil
import kotlin.math.sqrt

/**
 * 约束边框
 */
class DragLimitFrame {
    val _tempPath = Path()
    val _opPath = Path()

    var strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }
    var fillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#f2f0ec")
        style = Paint.Style.FILL
    }
    var path: Path = Path()

    /**
     * The action runs with path as its receiver, so callers reset and rebuild the path in place.
     * The stroke then gets a dash of 10 px on and 5 px off.
     */
    fun updatePath(action: Path.() -> Unit) {
        path.apply {
            action()
        }
        strokePaint.apply {
            pathEffect = DashPathEffect(
                floatArrayOf(
                    // 每道虚线段的长度，单位px
                    10f,
                    // 每道虚线间距的长度
                    5f,
                    // 第二道虚线段的长度
                    10f,
                    // 每道虚线间距的长度
                    5f
                ), 0f
            )
        }
    }

    /**
     * REVERSE_DIFFERENCE keeps the part of the rectangle the oval does not cover, so any leftover
     * area means the rectangle crosses the edge. The two scratch paths are reused on every call.
     */
    fun isOutOfFrame(rectF: RectF): Boolean {
        _tempPath.reset()
        // 矩形路径
        _tempPath.addRect(rectF, Path.Direction.CW)
        // 差集计算
        _opPath.op(path, _tempPath, Path.Op.REVERSE_DIFFERENCE)
        LogUtil.i("isEmpty...:${_opPath.isEmpty}", "PreviewFragBmp")
        return !_opPath.isEmpty
    }

    fun draw(canvas: Canvas) {
        // The fill is drawn first so the dashed outline stays visible on top.
        canvas.drawPath(path, fillPaint)
        canvas.drawPath(path, strokePaint)
    }

    companion object {
        // 约束范围
        var LIMIT_OVAL_WIDTH: Float = 160.0f
        var LIMIT_OVAL_HEIGHT: Float = 120.0f

        fun getEllipseRangByDeviceVersion(version: Int) {
        }


        /**
         * 计算椭圆内能容纳的最大矩形
         * @param ovalWidth 椭圆宽度
         * @param ovalHeight 椭圆高度
         * @param rectWidth 矩形宽度，用于计算宽高比
         * @param rectHeight 矩形高度，用于计算宽高比
         * @return intArrayOf(子矩形宽度，子矩形高度)
         */
        fun maxRectInOval(
            ovalWidth: Float,
            ovalHeight: Float,
            rectWidth: Float,
            rectHeight: Float
        ): IntArray {
            // With half-axes a and b and aspect k = rectHeight / rectWidth, the corner (w/2, kw/2)
            // lies on the ellipse, which gives w = sqrt(4a²b² / (b² + k²a²)). For a 160 by 120
            // oval and a 4:3 rect, w ≈ 113.1 and h ≈ 84.9, returned as 113 and 84.
            val f = sqrt(
                (4f * (ovalWidth / 2f) * (ovalWidth / 2f) * (ovalHeight / 2f) * (ovalHeight / 2f) / ((ovalHeight / 2f) * (ovalHeight / 2f) + (rectHeight / rectWidth) * (rectHeight / rectWidth) * (ovalWidth / 2f) * (ovalWidth / 2f))).toFloat()
            )
            val childRectMaxWidth = f
            val childRectMaxHeight = (rectHeight / rectWidth) * childRectMaxWidth
            return intArrayOf(
                childRectMaxWidth.toInt(),
                childRectMaxHeight.toInt()
            )
        }
    }
}
