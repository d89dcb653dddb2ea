package com.galtenix.l1.hiprint.main.ui.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.datas.ContinuityToPreview
import com.galtenix.l1.common.share.BmpShareData
import com.galtenix.l1.common.utils.ViewUtils
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Older image-view form of DrawGridImageView2 used by PreviewActivity: draws the device grid over
 * the image, shows the bitmap at the preview scale through the image matrix, lets it be dragged
 * inside the view and posts each position on "ContinuityToPreview".
 */
class DrawGridImageView(mContext: Context) : AppCompatImageView(mContext) {
    private val mPaint = Paint()
    private val mMatrix = Matrix()
    private val startPoint = PointF()
    private val startTemPoint = PointF()
    private val values = FloatArray(9)
    /**
     * View pixels per device unit; it stays 1 until setBmpScale is called.
     */
    private var mBmpScale = 1f

    //拖动距离
    var rangDragDistance = 0f

    companion object {
        //网格范围（设备坐标）
        val maxW get() = if (DeviceVersionUtil.isC1Device()) BmpShareData.dataMaxRangeByC1.x * 10 else 1000
        /**
         * The grid range is 1000 by 1000 units, or on C1 ten times dataMaxRangeByC1. Both values
         * are read on every access.
         */
        private val maxH get() = if (DeviceVersionUtil.isC1Device()) BmpShareData.dataMaxRangeByC1.y * 10 else 1000
        /**
         * The grid is 13 by 15 cells on C1 and 10 by 10 otherwise.
         */
        private val gridCountW get() = if (DeviceVersionUtil.isC1Device()) 13 else 10
        private val gridCountH get() = if (DeviceVersionUtil.isC1Device()) 15 else 10

        //最大拖动距离
        var rangDragDistanceMax = 0

        /**
         * View size for a layout width: the full width, and the height in the grid's proportions.
         */
        fun initWidthAndHeightPixels(pixels: Int): Point = Point(pixels, pixels * maxH / maxW)

        /**
         * 获取预览缩放比例: view pixels per device unit
         */
        fun getBmpScale(pixels: Int, maxW: Int): Float = pixels / maxW.toFloat()
    }

    init {
        // Fills the container that PreviewActivity sizes for it.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // MATRIX lets imageMatrix alone decide where the bitmap is drawn.
        scaleType = ScaleType.MATRIX
        mPaint.color = Color.GRAY
        mPaint.strokeWidth = 3f
    }

    fun setBmpScale(bmpScale: Float) {
        mBmpScale = bmpScale
    }

    /**
     * Shows the bitmap at the preview scale, centred in the view.
     */
    fun setBitmap(bitmap: Bitmap?) {
        setImageBitmap(bitmap)
        if (bitmap == null) return
        // setScale resets the matrix, so earlier drags are lost. Centring uses the view size, so
        // call this after layout. Example: a 1000 px view and a 200 px bitmap at scale 1 give
        // offset 400.
        mMatrix.setScale(mBmpScale, mBmpScale)
        mMatrix.postTranslate((width - bitmap.width * mBmpScale) / 2, (height - bitmap.height * mBmpScale) / 2)
        imageMatrix = mMatrix
    }

    /**
     * 按比例获取起点（设备坐标）
     */
    val startPointByScale: PointF
        get() {
            mMatrix.getValues(values)
            // Translation divided by the scale gives device units: 150 px at scale 1.5 is 100.
            return PointF(values[Matrix.MTRANS_X] / mBmpScale, values[Matrix.MTRANS_Y] / mBmpScale)
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Inclusive loops draw count + 1 lines, so both outer edges are included.
        val cellW = width.toFloat() / gridCountW
        val cellH = height.toFloat() / gridCountH
        for (i in 0..gridCountW) {
            canvas.drawLine(cellW * i, 0f, cellW * i, height.toFloat(), mPaint)
        }
        for (i in 0..gridCountH) {
            canvas.drawLine(0f, cellH * i, width.toFloat(), cellH * i, mPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no drawable the bitmap size counts as 0.
        val bitmapW = (drawable?.intrinsicWidth ?: 0) * mBmpScale
        val bitmapH = (drawable?.intrinsicHeight ?: 0) * mBmpScale
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                startPoint.set(event.x, event.y)
                startTemPoint.set(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> {
                mMatrix.getValues(values)
                val mx = event.x - startPoint.x
                val my = event.y - startPoint.y
                // The bitmap must stay wholly inside the view; a move past an edge is dropped.
                if (values[Matrix.MTRANS_X] + mx >= 0 && values[Matrix.MTRANS_X] + mx + bitmapW <= width) {
                    mMatrix.postTranslate(mx, 0f)
                }
                if (values[Matrix.MTRANS_Y] + my >= 0 && values[Matrix.MTRANS_Y] + my + bitmapH <= height) {
                    mMatrix.postTranslate(0f, my)
                }
                imageMatrix = mMatrix
                rangDragDistance = ViewUtils.getDistance(startTemPoint, PointF(event.x, event.y))
                // Resetting startPoint makes mx and my per-event deltas. startTemPoint keeps the
                // press point, so rangDragDistance is the straight distance from the press.
                startPoint.set(event.x, event.y)
                // Moves post trigger false; only lifting the finger posts true.
                mEventBus(false)
            }
            MotionEvent.ACTION_UP -> mEventBus(true)
        }
        invalidate()
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    private fun mEventBus(trigger: Boolean) {
        val point = startPointByScale
        LiveEventBus.get<ContinuityToPreview>("ContinuityToPreview")
            .post(ContinuityToPreview(Point(point.x.toInt(), point.y.toInt()), trigger))
    }
}
