// Stand-in for cn.jarlen.photoedit.crop.CropImageView (PhotoEdit, not served here): shows a
// bitmap with a crop frame that the user drags by its corners (free or at a fixed aspect ratio)
// and gives the part of the bitmap inside the frame.
package cn.jarlen.photoedit.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var bitmap: Bitmap? = null
    private var cornerBitmap: Bitmap? = null
    private var guidelines = 1
    private var fixedAspectRatio = false
    private var aspectX = 1
    private var aspectY = 1

    /**Where the bitmap is drawn, and the crop frame, in view coordinates*/
    private val imageRect = RectF()
    private val cropRect = RectF()
    private var dragCorner = -1
    private val touchSlop = 24 * resources.displayMetrics.density

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val guidePaint = Paint(framePaint).apply { strokeWidth = 1f }
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        resetFrame()
    }

    /**Drawn at each corner of the frame*/
    fun setCropOverlayCornerBitmap(bitmap: Bitmap?) {
        cornerBitmap = bitmap
        invalidate()
    }

    /**0: no guidelines, 1: while touched, 2: always*/
    fun setGuidelines(guidelines: Int) {
        this.guidelines = guidelines
        invalidate()
    }

    fun setFixedAspectRatio(fixed: Boolean) {
        fixedAspectRatio = fixed
        resetFrame()
    }

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) {
        aspectX = aspectRatioX
        aspectY = aspectRatioY
        resetFrame()
    }

    /**The part of the bitmap inside the frame*/
    val croppedImage: Bitmap?
        get() {
            val b = bitmap ?: return null
            if (imageRect.isEmpty) layoutImage(b)
            val scale = b.width / imageRect.width()
            val x = ((cropRect.left - imageRect.left) * scale).toInt().coerceIn(0, b.width - 1)
            val y = ((cropRect.top - imageRect.top) * scale).toInt().coerceIn(0, b.height - 1)
            val w = (cropRect.width() * scale).toInt().coerceIn(1, b.width - x)
            val h = (cropRect.height() * scale).toInt().coerceIn(1, b.height - y)
            return Bitmap.createBitmap(b, x, y, w, h)
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resetFrame()
    }

    /**Fits the bitmap in the view (or in its own size before layout)*/
    private fun layoutImage(b: Bitmap) {
        val vw = if (width > 0) width.toFloat() else b.width.toFloat()
        val vh = if (height > 0) height.toFloat() else b.height.toFloat()
        val scale = min(vw / b.width, vh / b.height)
        val w = b.width * scale
        val h = b.height * scale
        imageRect.set((vw - w) / 2, (vh - h) / 2, (vw + w) / 2, (vh + h) / 2)
    }

    private fun resetFrame() {
        val b = bitmap
        if (b == null) {
            imageRect.setEmpty()
            cropRect.setEmpty()
        } else {
            layoutImage(b)
            cropRect.set(imageRect)
            if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
                val ratio = aspectX.toFloat() / aspectY
                var w = imageRect.width()
                var h = w / ratio
                if (h > imageRect.height()) {
                    h = imageRect.height()
                    w = h * ratio
                }
                cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                    imageRect.centerX() + w / 2, imageRect.centerY() + h / 2)
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        canvas.drawBitmap(b, Matrix().apply { setRectToRect(RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()), imageRect, Matrix.ScaleToFit.FILL) }, null)
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint)
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint)
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect, framePaint)
        if (guidelines == 2 || (guidelines == 1 && dragCorner >= 0)) {
            for (i in 1..2) {
                val x = cropRect.left + cropRect.width() * i / 3
                val y = cropRect.top + cropRect.height() * i / 3
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidePaint)
                canvas.drawLine(cropRect.left, y, cropRect.right, y, guidePaint)
            }
        }
        cornerBitmap?.let { c ->
            corners().forEach { (x, y) -> canvas.drawBitmap(c, x - c.width / 2f, y - c.height / 2f, null) }
        }
    }

    private fun corners() = listOf(
        cropRect.left to cropRect.top, cropRect.right to cropRect.top,
        cropRect.left to cropRect.bottom, cropRect.right to cropRect.bottom
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragCorner = corners().indexOfFirst { (x, y) -> abs(x - event.x) < touchSlop && abs(y - event.y) < touchSlop }
                invalidate()
                return dragCorner >= 0
            }
            MotionEvent.ACTION_MOVE -> if (dragCorner >= 0) {
                moveCorner(event.x.coerceIn(imageRect.left, imageRect.right), event.y.coerceIn(imageRect.top, imageRect.bottom))
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragCorner = -1
                invalidate()
            }
        }
        return true
    }

    /**Moves the dragged corner to (x, y); the opposite corner stays, the ratio is kept when fixed*/
    private fun moveCorner(x: Float, y: Float) {
        val minSize = touchSlop * 2
        val left = dragCorner == 0 || dragCorner == 2
        val top = dragCorner == 0 || dragCorner == 1
        val ax = if (left) cropRect.right else cropRect.left
        val ay = if (top) cropRect.bottom else cropRect.top
        var w = max(minSize, abs(ax - x))
        var h = max(minSize, abs(ay - y))
        if (fixedAspectRatio && aspectX > 0 && aspectY > 0) {
            h = w * aspectY / aspectX
            val maxH = if (top) ay - imageRect.top else imageRect.bottom - ay
            if (h > maxH) {
                h = maxH
                w = h * aspectX / aspectY
            }
        }
        cropRect.set(if (left) ax - w else ax, if (top) ay - h else ay, if (left) ax else ax + w, if (top) ay else ay + h)
    }
}
