/*
 * Lets the user draw black strokes, or erase pixels to transparent, on a copy of a bitmap that is
 * shown scaled to fit and centred. setBitmap forgets the old strokes, and redraw builds drawBitmap
 * again from the source plus every recorded stroke, so undo is done by dropping the last stroke
 * and replaying the rest. onDraw computes the fit matrix and its inverse, and onTouchEvent uses
 * the inverse to turn finger positions into bitmap pixels. Each stroke is stored with its own
 * paint, so later mode or size changes do not alter earlier strokes.
 */
package com.galtenix.bmpedit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * 画笔/橡皮擦: 图片按比例居中显示, 手指轨迹画在图片的副本上 (画笔为黑色, 橡皮擦擦成透明), 可逐笔撤销
 */
class MyView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /** 1 画笔, 2 橡皮擦 */
    var mode = 1
    /**
     * Width in view pixels; it is turned into bitmap pixels when a stroke starts, so a change
     * affects only later strokes.
     */
    private var paintSize = 15f
    private var source: Bitmap? = null

    /** 编辑后的图片 */
    var drawBitmap: Bitmap? = null
        private set
    private var drawCanvas: Canvas? = null
    private val strokes = ArrayList<Pair<Path, Paint>>()
    private var current: Path? = null
    private val showMatrix = Matrix()
    private val touchMatrix = Matrix()
    private val point = FloatArray(2)

    fun setBitmap(bitmap: Bitmap?) {
        source = bitmap
        strokes.clear()
        redraw()
    }

    fun setEraserPaintSize(size: Int) {
        paintSize = size.toFloat()
    }

    /** 撤销最后一笔 */
    fun getBack() {
        if (strokes.isNotEmpty()) {
            strokes.removeAt(strokes.size - 1)
            redraw()
        }
    }

    private fun redraw() {
        val src = source ?: return
        // A fresh mutable copy on each redraw, so a removed stroke disappears. Alpha is switched
        // on so that eraser (CLEAR) pixels end up transparent even when the source is opaque.
        drawBitmap = src.copy(Bitmap.Config.ARGB_8888, true).apply { setHasAlpha(true) }
        drawCanvas = Canvas(drawBitmap!!)
        strokes.forEach { drawCanvas!!.drawPath(it.first, it.second) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = drawBitmap ?: return
        // Fit scale: a 2000x1000 bitmap in a 1000x1000 view gives min(0.5, 1.0) = 0.5, is drawn
        // 1000x500 and is shifted down by (1000 - 500) / 2 = 250.
        val scale = min(width.toFloat() / bmp.width, height.toFloat() / bmp.height)
        showMatrix.setScale(scale, scale)
        showMatrix.postTranslate((width - bmp.width * scale) / 2, (height - bmp.height * scale) / 2)
        // touchMatrix stays the identity until the first onDraw, so touches before then are used
        // as raw bitmap coordinates.
        showMatrix.invert(touchMatrix)
        canvas.drawBitmap(bmp, showMatrix, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no bitmap loaded the touch is not consumed and goes to other views.
        val c = drawCanvas ?: return false
        point[0] = event.x
        point[1] = event.y
        // With the example scale 0.5 and offset 250, a touch at view (500, 500) maps to bitmap
        // pixel (1000, 500).
        touchMatrix.mapPoints(point)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.STROKE
                    strokeCap = Paint.Cap.ROUND
                    strokeJoin = Paint.Join.ROUND
                    // Converts the view-pixel size into bitmap pixels: a size of 15 at scale 0.5
                    // becomes a 30 px stroke.
                    strokeWidth = touchMatrix.mapRadius(paintSize)
                    if (mode == 2) xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) else color = Color.BLACK
                }
                current = Path().apply { moveTo(point[0], point[1]) }
                strokes.add(current!! to paint)
            }
            MotionEvent.ACTION_MOVE -> {
                current?.lineTo(point[0], point[1])
                // On each move the whole path so far is drawn onto the bitmap copy, using the
                // paint of the stroke that was added last.
                current?.let { c.drawPath(it, strokes.last().second) }
            }
            MotionEvent.ACTION_UP -> current = null
        }
        invalidate()
        return true
    }
}
