/*
 * Renders lines of text into a bitmap sized to fit them, using one shared paint. Each render
 * stores its lines, so the style, typeface and alignment setters change the state and then render
 * the last text again. The paint, alignment and last text belong to the object, so every caller
 * shares them.
 */
package com.galtenix.creation.ui.textView

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import kotlin.math.ceil
import kotlin.math.max

/**
 * 文字转图片: 每行一条文字, 用共享画笔 mTextPaint 画出; 样式、字体、对齐改变后按上次的文字重画
 */
object TextToBitmap {
    val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 120F
    }
    private var lastList: List<String> = ArrayList()

    /** 1 左对齐, 2 居中, 3 右对齐 */
    private var textAlign = 1

    fun getTextToBitmap(list: List<String> = lastList): Bitmap {
        // Copied so that later changes to the caller's list do not change what the setters render
        // again.
        lastList = ArrayList(list)
        // An empty list is drawn as one empty line, so the bitmap is still one line high.
        val lines = list.ifEmpty { listOf("") }
        val fm = mTextPaint.fontMetrics
        val lineHeight = fm.descent - fm.ascent
        // At least 1 px in each direction, so createBitmap never gets a zero size; empty text
        // gives a width of 1.
        val width = max(1, ceil(lines.maxOf { mTextPaint.measureText(it) }).toInt())
        val height = max(1, ceil(lineHeight * lines.size).toInt())
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        lines.forEachIndexed { i, line ->
            val lineWidth = mTextPaint.measureText(line)
            val x = when (textAlign) {
                2 -> (width - lineWidth) / 2
                3 -> width - lineWidth
                else -> 0F
            }
            // Places the baseline of line i at -ascent below the top of that line, because ascent
            // is negative.
            canvas.drawText(line, x, i * lineHeight - fm.ascent, mTextPaint)
        }
        return bitmap
    }

    fun setMyPaintStyle(style: Paint.Style): Bitmap {
        mTextPaint.style = style
        return getTextToBitmap()
    }

    fun setMyTypeface(typeface: Typeface?): Bitmap {
        mTextPaint.typeface = typeface
        return getTextToBitmap()
    }

    fun setMyTextAlign(align: Int): Bitmap {
        textAlign = align
        return getTextToBitmap()
    }
}
