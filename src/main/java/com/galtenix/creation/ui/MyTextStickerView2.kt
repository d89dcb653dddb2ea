/*
 * Draws a list of text lines as a draggable, zoomable sticker: onDraw scales the canvas by mScale,
 * lays the lines out inside a stroked box at mMovePointF, and adds a circular handle past its
 * bottom-right corner. onDraw also stores the box in mHelpRect and the handle bounds in
 * mZoomViewRectF. onTouchEvent reads the handle bounds on the next press to choose between moving
 * and zooming. Bitmap export reads mHelpRect, so it needs a draw first. An empty list, unless
 * userClear is set, makes onDraw insert a hint string, center it and redraw.
 */
package com.galtenix.creation.ui

import android.content.Context
import android.graphics.Bitmap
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

import com.galtenix.creation.R
import com.galtenix.l1.common.log.LogUtil

class MyTextStickerView2 @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):View(context, attrs,defStyleAttr) {

    companion object{
        /**
         * ALIGN_FREE draws each line untrimmed at the box's left edge; the other values trim
         * spaces first.
         */
        const val ALIGN_FREE = 0
        const val ALIGN_LEFT = 1
        const val ALIGN_CENTER = 2
        const val ALIGN_RIGHT = 3

        /**
         * ACTION_DOWN picks one of these modes, and ACTION_UP always returns to VIEW_DRAG.
         */
        private const val VIEW_DRAG = 1
        private const val VIEW_ZOOM = 2
        private const val TAG = "MyTextStickerView"

    }

    /**
     * When true, an empty list draws nothing instead of the hint; onDraw sets it back to false
     * whenever it draws lines.
     */
    var userClear:Boolean = false
    //------------------begin------内容--------------------
    private val textContentList = arrayListOf<String>()

    /**
     * Resets zoom to 1 and the mode to drag, but keeps the box position in mMovePointF.
     */
    fun setTextContentList(data: ArrayList<String>) {
        textContentList.clear()
        this.mScale = 1f
        this.mOperaMode = VIEW_DRAG
        this.textContentList.addAll(data)
        invalidate()
    }
    //------------------end------内容--------------------

    private var mTextAlign = ALIGN_LEFT

    fun setMyTextAlign(align: Int) {
        mTextAlign = align
        invalidate()
    }

    fun setMyPaintStyle(paintStyle:Paint.Style){
        mTextPaint.style = paintStyle
        invalidate()
    }

    fun setMyTypeface(typeface: Typeface){
        mTextPaint.typeface = typeface
        invalidate()
    }

    fun setMyTextSize(textSize:Float){
        mTextPaint.textSize = textSize
        invalidate()
    }

    private var mOperaMode = VIEW_DRAG//判断是平移还是缩放
    private val mPath = Path()
    private val mTextPaint = TextPaint()
    private var vWidth = 1000
    private var vHeight = 1000
    //辅助所用
    private val mHelpPaint = Paint()
    private val mHelpRect = Rect()
    private val mStartPointF = PointF()
    private val mMovePointF = PointF()
    private val mEventPointF = PointF()
    private val mUpPointF = PointF()
    private val mZoomViewRectF = RectF()
    private var mScale = 1f //缩放比例:必然是以左上角的点为基准进行缩放的
    private var mStartScale = 1f

    init {
        initData()
    }

    private fun initData() {
        //画笔设置
        mTextPaint.strokeWidth = 1f
        mTextPaint.textSize = 80f
        mTextPaint.color = Color.BLACK
        mTextPaint.style = Paint.Style.FILL
        mTextPaint.setDither(true)
        mTextPaint.setFlags(Paint.SUBPIXEL_TEXT_FLAG)
        mTextPaint.setAntiAlias(true)
        mTextPaint.typeface = Typeface.DEFAULT
        mHelpPaint.color = Color.BLACK
        mHelpPaint.strokeWidth = 4f
        mHelpPaint.style = Paint.Style.STROKE
    }

    private var rangOffsetX = 0
    private var rangOffsetY = 0

    var mTest = 0f

    //辅助占位
    private var zoomCircleHelpRadius = 80f  //缩放控制圆的半径

    private var textWidth = 0

    private val rangOffset = 2
    private var mHeight = 100
    private var mDx = mEventPointF.x - mStartPointF.x
    private var mDy = mEventPointF.y - mStartPointF.y

    override fun onDraw(canvas: Canvas) {
        if(mOperaMode == VIEW_ZOOM && mEventPointF.x > 0 && mHelpRect.width() > 0){ //缩放时
            mLog("mEventPointF:$mEventPointF --mHelpRect:$mHelpRect --mHelpRect.width():${mHelpRect.width()}")
            mLog("(mEventPointF.x - mHelpRect.left):${(mEventPointF.x - mHelpRect.left)} --mHelpRect.width():${mHelpRect.width()}")
            mLog("mScale:$mScale --mEventPointF:$mEventPointF --mHelpRect:$mHelpRect ")
        }
        // Everything below is drawn in unscaled units, so zoom grows the text, box and handle away
        // from the canvas origin.
        canvas.scale(mScale, mScale)
        textWidth = 0
        // A later line replaces the width only if it exceeds the padded value: widths 200 then 220
        // give 225, and widths 200 then 240 give 265.
        for (index in 0..(textContentList.size-1)) {
            val lineString = textContentList[index]
            val curWidth = mTextPaint.measureText(lineString).toInt()
            if(textWidth < curWidth)
                textWidth = curWidth + 25
        }
        // With fontSpacing 94 and three lines, mHeight is 282 and the box, 30 taller, is 312.
        mHeight = (mTextPaint.fontSpacing * textContentList.size).toInt()
        if(textContentList.size > 0){
            this.userClear = false
            mHelpRect.set(0,0,textWidth, mHeight+30)
            mHelpRect.offset(mMovePointF.x.toInt(), mMovePointF.y.toInt())
            rangOffsetX = 0
            rangOffsetY = 0
            textContentList.forEachIndexed { index, line ->
                var trimStr = line
                var offsetX: Float = 0F
                if(mTextAlign != ALIGN_FREE) {
                    trimStr = line.trim()
                    if (mTextAlign == ALIGN_LEFT) {
                        offsetX = 0F
                    } else {
                        // In a 325-wide box, a 225-wide trimmed line gets offset 100 when
                        // right-aligned and 50 when centered.
                        offsetX = (textWidth - mTextPaint.measureText(trimStr).toInt()).toFloat()
                        if (mTextAlign == ALIGN_CENTER) {
                            offsetX /= 2
                        }
                    }
                }
                canvas.drawText(trimStr, offsetX + mMovePointF.x +rangOffsetX, mTextPaint.fontSpacing * (index + 1) + mMovePointF.y + rangOffsetY, mTextPaint)
            }
            canvas.drawRect(mHelpRect, mHelpPaint)
            //绘制缩放控制区域
            if(mScale > 0.5 && mScale < 1.2) {//确保缩放在可控的范围内
                // Dividing by mScale keeps the handle about 80 px on screen: at mScale 0.8 the
                // radius is 100 units. Outside this range the radius keeps its last value.
                zoomCircleHelpRadius = 80f / mScale
            }
            //比高与半径比值
            val mDistance: Double = Math.sin(2 * 30 * Math.PI / 180) * zoomCircleHelpRadius
            //绘制圆形【代替缩放控制的区域，减少误差】
            mPath.reset()
            // The center lies sin(60°), about 0.87 of the radius, beyond textWidth and mHeight:
            // about 69 units for radius 80.
            mPath.addCircle(textWidth + mDistance.toFloat() + mMovePointF.x+rangOffsetX, mHeight + mDistance.toFloat() + mMovePointF.y+rangOffsetY, zoomCircleHelpRadius, Path.Direction.CCW)
            mPath.computeBounds(mZoomViewRectF, true)
            canvas.drawPath(mPath, mHelpPaint)
        }else{
            if(!userClear) {
                val defaultText = context.getString(R.string.creation_input_tips)
                // The hint makes the list non-empty, so the redraw takes the drawing branch. With
                // vWidth 980, a 400 px hint starts at x 290.
                textContentList.add(defaultText)
                this.mScale = 1f
                this.mOperaMode = VIEW_DRAG
                var textWidth = mTextPaint.measureText(defaultText)
                this.mMovePointF.set((this.vWidth - textWidth)/2f, (this.vHeight / 2f))
                invalidate()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int,
                          right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // The 100 px subtracted here narrows the width used to center the hint.
            vWidth = right - left - 100
            vHeight = bottom - top
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mEventPointF.set(event.x, event.y)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                mStartPointF.set(mEventPointF.x, mEventPointF.y)
                mStartScale = mScale
                // The stored bounds are in drawing units; multiplying by mScale converts them to
                // the touch coordinates used here.
                mZoomViewRectF.set(mZoomViewRectF.left * mScale, mZoomViewRectF.top * mScale, mZoomViewRectF.right * mScale, mZoomViewRectF.bottom * mScale)
                val viewX = mEventPointF.x
                val viewY = mEventPointF.y
                mOperaMode = if (!mZoomViewRectF.contains(viewX, viewY))
                    VIEW_DRAG
                else
                    VIEW_ZOOM
            }
            MotionEvent.ACTION_MOVE -> {
                mDx = mEventPointF.x - mStartPointF.x
                mDy = mEventPointF.y - mStartPointF.y
                when (mOperaMode) {
                    VIEW_DRAG -> {
                        // The start point is reset after each step, so each move adds only its own
                        // delta.
                        mMovePointF.set(mMovePointF.x + mDx, mMovePointF.y + mDy)
                        mStartPointF.set(mEventPointF.x, mEventPointF.y)
                    }
                    VIEW_ZOOM ->{//缩放比例为当前点与按下点的横坐标之比
                        // The ratio is taken against the down point's x, which is never updated
                        // during a zoom, and applied to the scale held at the down. A down at x = 0
                        // divides by zero.
                        if (mEventPointF.x > 0)
                            mScale = mStartScale * mEventPointF.x / mStartPointF.x
                    }
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                if (mOperaMode == VIEW_ZOOM)
                    mUpPointF.set(mEventPointF.x, mEventPointF.y)

                mOperaMode = VIEW_DRAG
                mLog("MotionEvent.ACTION_UP -- mScale:$mScale -- mEventPointF:$mEventPointF --mHelpRect.width():${mHelpRect.width()} --mHelpRect:$mHelpRect")
                performClick()
            }
        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true
    }

    /**
     * 按当前缩放比例生成结果位图
     */
    fun getResultBitmap(): Bitmap {
        // Width and height are the box size times mScale, minus 2 px on each side so the 4 px
        // help-rect stroke is cut off. Example: a 300x130 box at mScale 1.5 gives a 446x191
        // bitmap. Each side is at least 1 px, so a box zoomed down to a few px still gives a
        // bitmap.
        var bitmap = Bitmap.createBitmap(((mHelpRect.width() * mScale - 4).toInt().coerceAtLeast(1)), ((mHelpRect.height() * mScale - 4).toInt().coerceAtLeast(1)), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // onDraw applies mScale after this translate, so shifting by the scaled box origin plus 2
        // puts the box corner, past its stroke, at the bitmap origin.
        canvas.translate((- mHelpRect.left.toFloat() * mScale) - 2, (-mHelpRect.top.toFloat() * mScale) - 2)
        draw(canvas)
        return bitmap
    }

    //按未缩放的尺寸生成结果位图
    fun getResultBitmap2(): Bitmap {
        var bitmap = Bitmap.createBitmap((mHelpRect.width() - 4), (mHelpRect.height() - 4), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        mLog("mHelpRect1 :$mHelpRect --bitmap.hasAlpha():${bitmap.hasAlpha()}")
        canvas.translate((- mHelpRect.left.toFloat()) - 2, (-mHelpRect.top.toFloat()) - 2)
        // This cancels the mScale applied in onDraw, so content draws at unzoomed size; the
        // translate before it is in bitmap pixels.
        canvas.scale(1f/mScale, 1f/mScale)
        draw(canvas)
        mLog("mHelpRect2 :$mHelpRect --bitmap.hasAlpha():${bitmap.hasAlpha()}")
        mLog("bitmap.width:${bitmap.width} --bitmap.height:${bitmap.height}")
        return bitmap
    }
    private fun mLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
