/*
 * Draws a list of text lines as a movable, resizable sticker with a rectangular frame and a
 * circular resize handle at its lower-right corner. Setters update the list and paint settings and
 * request a redraw. onTouchEvent records the press and current finger points and picks drag or
 * zoom mode; onDraw turns these into the text offset and scale. Every drawing coordinate is in
 * unscaled canvas units, so touch values are converted by mScale in both directions.
 */
package com.galtenix.creation.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.galtenix.l1.common.log.LogUtil

/**
 * 自定义特殊字体样式
 */
class MyTextStickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Lines to draw, one per row; onDraw adds a placeholder line when this is empty.
     */
    private var textContentList = ArrayList<String>()
    /**
     * Width of the widest untrimmed line, recomputed on every draw; it sets the frame width and
     * the handle's x position.
     */
    private var textWidth: Int = 0
    private var mOperaMode = VIEW_DRAG
    private var mTextAlign: Int = ALIGN_LEFT
    private var mPath = Path()
    private var mTextPaint = TextPaint()
    private var vWidth = 1000
    private var vHeight = 1000
    private var mHelpPaint = Paint()
    private var mHelpRect = Rect()

    /**
     * Press point; in drag mode it moves to each new finger point, so each move adds only the step
     * since the last event.
     */
    private var mStartPointF = PointF()
    /**
     * Top-left of the text block in unscaled canvas units.
     */
    private var mMovePointF = PointF()
    private var mEventPointF = PointF()
    /**
     * Bounds of the resize handle, stored in canvas units by onDraw and turned into screen units
     * on each press.
     */
    private var mZoomViewRectF = RectF()
    private var mScale = 1.0F
    private var mStartScale = 1.0F
    /**
     * Handle radius; onDraw sets it to 80 / mScale so the drawn circle stays about 80 pixels wide
     * on screen.
     */
    private var zoomCircleHelpRadius: Float = 80F
    private var mHeight = 100
    private var mDx = 0.0F
    private var mDy = 0.0F

    init {
        initData()
    }

    fun setMyTextAlign(align: Int) {
        this.mTextAlign = align
        invalidate()
    }

    fun setMyPaintStyle(paintStyle: Paint.Style) {
        mTextPaint.style = paintStyle
        invalidate()
    }

    fun setMyTypeface(typeface: Typeface) {
        mTextPaint.typeface = typeface
        invalidate()
    }

    fun setMyTextSize(textSize: Float) {
        mTextPaint.textSize = textSize
        invalidate()
    }

    /**
     * Copies the given lines and resets scale and mode, so new text always starts at full size in
     * drag mode.
     */
    fun setTextContentList(data: ArrayList<String>) {
        this.textContentList.clear()
        mScale = 1F
        mOperaMode = VIEW_DRAG
        this.textContentList.addAll(data as Collection<String>)
        invalidate()
    }

    private fun initData() {
        mTextPaint.strokeWidth = 1.0f
        mTextPaint.textSize = 80f
        mTextPaint.color = Color.BLACK
        mTextPaint.style = Paint.Style.FILL
        mTextPaint.isDither = true
        mTextPaint.flags = Paint.SUBPIXEL_TEXT_FLAG
        mTextPaint.isAntiAlias = true
        mTextPaint.typeface = Typeface.DEFAULT
        //帮助画笔的设置
        mHelpPaint.color = Color.BLACK
        mHelpPaint.strokeWidth = 4f
        mHelpPaint.style = Paint.Style.STROKE
        //文本初始位置
        mMovePointF.set(10F, 10F)
    }

    override fun onDraw(canvas: Canvas) {
        // Scale is the scale at the press times the finger's x over the press x, so the handle
        // stays under the finger; it is skipped before the first frame exists or at x<=0, which
        // would zero or invert the canvas.
        if (mOperaMode == VIEW_ZOOM && mEventPointF.x > 0 && mHelpRect.width() > 0) {
            this.mScale = mStartScale * mEventPointF.x / mStartPointF.x
        }
        // Scaling comes before all drawing, so positions below are divided by mScale on screen; at
        // scale 2 a line drawn at x 50 appears at x 100.
        canvas.scale(mScale, mScale)
        textWidth = 0
        //求最长一行的宽度
        for (string in textContentList) {
            //测量出文本的宽度
            val tempWidth = mTextPaint.measureText(string).toInt()
            if (textWidth < tempWidth) {
                textWidth = tempWidth
            }
        }

        for (i in textContentList.indices) {
            var s = textContentList[i]
            //设置横排对齐方式
            val mOffset = if (mTextAlign == ALIGN_FREE) {
                0f
            } else {
                s = s.trim()
                if (mTextAlign == ALIGN_LEFT) {
                    0f
                } else {
                    val length = mTextPaint.measureText(s).toInt()
                    if (mTextAlign == ALIGN_CENTER) {
                        (textWidth - length) / 2f
                    } else {
                        (textWidth - length).toFloat() //右对齐需要增大x坐标
                    }
                }
            }
            mLog("--mOffset:$mOffset --mTextContent:$s")
            //逐行绘制文本
            canvas.drawText(
                s,
                mMovePointF.x + mOffset,
                mMovePointF.y + mTextPaint.fontSpacing * (i + 1),
                mTextPaint
            )
        }
        mHeight = (mTextPaint.fontSpacing * textContentList.size).toInt()
        if (textContentList.size > 0) {
            // The frame is 30 units taller than the text so the last line's descenders fit.
            mHelpRect.set(0, 0, textWidth, mHeight + 30)
            mHelpRect.offset(mMovePointF.x.toInt(), mMovePointF.y.toInt())
            canvas.drawRect(mHelpRect, mHelpPaint)

            // The radius changes only while scale is between 0.5 and 1.2; outside that range it
            // keeps its last value.
            if (mScale > 0.5F && mScale < 1.2F) {
                zoomCircleHelpRadius = 80F / mScale
            }
            // sin(60°) ≈ 0.866, so with radius 80 the circle's centre is about 69.3 units right of
            // and below the frame's lower-right corner.
            val cosValue: Double = 1 * Math.sin(Math.PI / 3) * (zoomCircleHelpRadius)
            mPath.reset()
            mPath.addCircle(
                textWidth + cosValue.toFloat() + mMovePointF.x,
                mHeight + cosValue.toFloat() + mMovePointF.y,
                zoomCircleHelpRadius,
                Path.Direction.CCW
            )
            mPath.computeBounds(mZoomViewRectF, true)
            canvas.drawPath(mPath, mHelpPaint)
        } else {
            // Nothing to draw, so a prompt line is added and scale and mode are reset; the next
            // draw then takes the branch above.
            textContentList.add("请双击输入内容")
            mScale = 1F
            mOperaMode = VIEW_DRAG
            invalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Stores the laid-out size, keeping 100 pixels back from the width.
            vWidth = right - left - 100
            vHeight = bottom - top
        }
    }

    /**
     * Returning true for every event keeps the whole gesture coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mEventPointF.set(event.x, event.y)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                mStartPointF.set(mEventPointF.x, mEventPointF.y)
                mStartScale = mScale
                // The handle bounds were computed under the canvas scale, so they are multiplied
                // by mScale to compare with raw touch coordinates.
                mZoomViewRectF.set(
                    mZoomViewRectF.left * mScale,
                    mZoomViewRectF.top * mScale,
                    mZoomViewRectF.right * mScale,
                    mZoomViewRectF.bottom * mScale
                )
                val mX = mEventPointF.x
                val mY = mEventPointF.y
                mOperaMode = if (mZoomViewRectF.contains(mX, mY)) {
                    VIEW_ZOOM
                } else {
                    VIEW_DRAG
                }
            }
            // performClick gives click listeners and accessibility the tap.
            MotionEvent.ACTION_UP -> {
                performClick()
            }
            MotionEvent.ACTION_MOVE -> {
                // In zoom mode the start point stays fixed, so onDraw scales by current x over
                // press x: start scale 1, press at 400, finger at 600 gives 1.5.
                mDx = mEventPointF.x - mStartPointF.x
                mDy = mEventPointF.y - mStartPointF.y
                if (mOperaMode == VIEW_DRAG) {
                    // Screen distance is divided by mScale to get canvas units: at scale 2 a 20
                    // pixel finger move shifts the text 10 units, which shows as 20 pixels.
                    mMovePointF.set(mMovePointF.x + mDx / mScale, mMovePointF.y + mDy / mScale)
                    mStartPointF.set(mEventPointF.x, mEventPointF.y)
                }
                invalidate()
            }
        }
        return true
    }

    private fun mLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

    companion object {
        const val ALIGN_FREE = 0 //自由对齐
        const val ALIGN_LEFT = 1 //左对齐
        const val ALIGN_CENTER = 2 //中间对齐
        const val ALIGN_RIGHT = 3 //右对齐
        private const val TAG = "MyTextStickerView"    //视图操作类型
        private const val VIEW_DRAG = 1 //平移
        private const val VIEW_ZOOM = 2 //缩放
    }
}
