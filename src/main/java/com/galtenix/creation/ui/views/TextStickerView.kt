/*
 * Draws multi-line text at an anchor point, with an optional grey box around it, and lets the user
 * drag it. The box's left edge is derived from the anchor and the alignment, while drawText uses
 * the same anchor with the paint's alignment, so the text and the box line up. Scaling by mScale
 * is around the box centre and only affects drawing; dragging moves the anchor in unscaled pixels.
 * A release close to the press point counts as a click.
 */
package com.galtenix.creation.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.ceil

/**
 * 文字贴纸面板: 多行文字从 (layoutX, layoutY) 画出 (layoutX 按对齐方式是文字的左端/中点/右端,
 * layoutY 是文字框的上边), 以文字框中心按 mScale 缩放; 拖动移动文字, 轻点交给点击监听; 辅助框显示文字范围
 */
class TextStickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Split on newlines: an empty string is one empty line, which gives width 0 and a height of
     * one line.
     */
    var myText = ""
        set(value) {
            field = value
            invalidate()
        }
    var myTypeface: Typeface = Typeface.DEFAULT
        set(value) {
            field = value
            textPaint.typeface = value
            invalidate()
        }
    /**
     * Changed only by setTextAlign, which keeps this field and the paint's alignment in step.
     */
    var myTextAlign = Paint.Align.LEFT
        private set
    var layoutX = 0
    var layoutY = 0
    var mScale = 1f
    private var helpBoxShow = true
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 120f
    }
    private val helpPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = 2f
    }
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    private fun lines() = myText.split("\n")

    private fun lineHeight() = textPaint.fontMetrics.let { it.descent - it.ascent }

    /**
     * Measured with the current typeface and paint style, so it changes when either of them
     * changes.
     */
    fun mTextRectWidth(): Int = ceil(lines().maxOf { textPaint.measureText(it) }).toInt()

    fun mTextRectHeight(): Int = ceil(lineHeight() * lines().size).toInt()

    /** 把文字的锚点移到 (x, y) */
    fun moveToLeft(x: Int, y: Int) {
        layoutX = x
        layoutY = y
        invalidate()
    }

    fun setHelpBoxState(show: Boolean) {
        helpBoxShow = show
        invalidate()
    }

    fun getPaintStyle(): Paint.Style = textPaint.style

    fun setPaintStyle(style: Paint.Style) {
        textPaint.style = style
        invalidate()
    }

    /** 只换画笔样式, 不重画 (供位图化时临时切换) */
    fun setPaintStyle2(style: Paint.Style) {
        textPaint.style = style
    }

    fun setTextAlign(align: Paint.Align) {
        myTextAlign = align
        textPaint.textAlign = align
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = mTextRectWidth()
        val h = mTextRectHeight()
        val left = when (myTextAlign) {
            // For a box 200 px wide with the anchor at 100: centre alignment gives left = 0, right
            // alignment gives left = -100.
            Paint.Align.CENTER -> layoutX - w / 2f
            Paint.Align.RIGHT -> layoutX - w.toFloat()
            else -> layoutX.toFloat()
        }
        canvas.save()
        // Pivots on the box centre, so scaling grows the box and text evenly around the same
        // point.
        canvas.scale(mScale, mScale, left + w / 2f, layoutY + h / 2f)
        val ascent = textPaint.fontMetrics.ascent
        // The baseline of each line is one line height below the one before it, starting -ascent
        // below layoutY.
        lines().forEachIndexed { i, line ->
            canvas.drawText(line, layoutX.toFloat(), layoutY - ascent + i * lineHeight(), textPaint)
        }
        if (helpBoxShow) canvas.drawRect(left, layoutY.toFloat(), left + w, (layoutY + h).toFloat(), helpPaint)
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Each delta is taken from the previous event, not from the press, and cut to
                // whole pixels.
                layoutX += (event.x - lastX).toInt()
                layoutY += (event.y - lastY).toInt()
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            // Both axes must stay within 10 px of the press point. A drag that ends near where it
            // started also counts as a click.
            MotionEvent.ACTION_UP -> if (abs(event.x - downX) < TAP && abs(event.y - downY) < TAP) performClick()
        }
        // Always consumes the event, so this view keeps getting MOVE and UP events.
        return true
    }

    companion object {
        /** 移动不超过这么多像素算轻点 */
        private const val TAP = 10
    }
}
