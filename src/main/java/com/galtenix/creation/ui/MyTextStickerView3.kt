/*
 * Draws one or more lines of text inside a bordered box with a circular handle at its lower-right
 * corner. A single finger drags the box, or, when pressed on the handle, rotates it and changes a
 * scale factor. Touch handling writes position, mode, angle and scale into shared fields and calls
 * invalidate. onDraw reads them back, rebuilds the box from the measured lines and stores the
 * handle path that the next ACTION_DOWN hit-tests. The bitmap methods redraw the view shifted onto
 * the box, so they depend on an earlier onDraw having set it.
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
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class MyTextStickerView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "MyTextStickerView"
        /**
         * Touch modes held in mOperaMode: a press outside the handle drags, a press on the handle
         * rotates and scales.
         */
        private const val VIEW_DRAG = 1
        private const val VIEW_ZOOM = 2
        /**
         * With ALIGN_FREE, lines keep their leading and trailing spaces. The other three trim each
         * line before placing it in the box.
         */
        const val ALIGN_FREE = 0
        const val ALIGN_LEFT = 1
        const val ALIGN_CENTER = 2
        const val ALIGN_RIGHT = 3
    }


    /**
     * Rotation angle in degrees, set while the handle is dragged and applied to the whole canvas
     * around the box center.
     */
    var mDegrees = 0f
    /**
     * When true, an empty line list draws nothing instead of the hint text.
     */
    var userClear: Boolean = false
    private var mOperaMode = VIEW_DRAG
    private var mTextAlign = ALIGN_LEFT
    private val mPath = Path()
    private val mTextPaint: TextPaint = TextPaint()
    private var vWidth = 1000
    private var vHeight = 1000
    private val mHelpPaint: Paint = Paint()
    private val mHelpRect = Rect()
    /**
     * Last finger position while dragging, moved forward on every ACTION_MOVE so each step adds
     * only the change since the previous event.
     */
    private val mStartPointF = PointF()
    /**
     * Same role as mStartPointF, but kept for the zoom gesture so horizontal motion is measured
     * per event.
     */
    private val mStartPointF1 = PointF()
    /**
     * Top-left corner of the text box in view coordinates. Both the text and the handle are placed
     * from it.
     */
    private val mMovePointF = PointF()
    private val mEventPointF = PointF()
    private val mUpPointF = PointF()
    /**
     * Bounds of the handle circle, filled from mPath and used as the hit area on ACTION_DOWN.
     */
    private val mZoomViewRectF = RectF()
    /**
     * In onDraw the scale only changes the handle radius. getResultBitmap2 divides by it when
     * producing a bitmap.
     */
    private var mScale = 1f
    private var zoomCircleHelpRadius = 50f

    var mTest = 0f
    private var mHeight = 100
    /**
     * Both start at 0 because the two PointF objects are still at the origin here.
     */
    private var mDx = mEventPointF.x - mStartPointF.x
    private var mDy = mEventPointF.y - mStartPointF.y

    //文本在画布中的起始位置的偏移量
    private var rangOffsetX = 0
    private var rangOffsetY = 0
    private val rangOffset = 2

    private var textWidth = 0


    //需要显示文本内容，可能是多行
    private val textContentList = ArrayList<String>()

    private var oriDis = 1f

    init {
        initData()
    }

    fun setMyTextAlign(align: Int) {
        mTextAlign = align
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


    fun setTextContentList(data: ArrayList<String>) {
        textContentList.clear()
        mScale = 1f
        mOperaMode = VIEW_DRAG
        textContentList.addAll(data)
        invalidate()
    }


    private fun initData() {
        mTextPaint.strokeWidth = 2f
        mTextPaint.textSize = 80f
        mTextPaint.color = Color.BLACK
        mTextPaint.style = Paint.Style.FILL
        mTextPaint.isDither = true
        mTextPaint.flags = Paint.SUBPIXEL_TEXT_FLAG
        mTextPaint.isAntiAlias = true
        mTextPaint.typeface = Typeface.DEFAULT

        mHelpPaint.color = Color.BLACK
        mHelpPaint.strokeWidth = 3f
        mHelpPaint.style = Paint.Style.STROKE
    }


    override fun onDraw(canvas: Canvas) {
        if (mOperaMode == VIEW_ZOOM && mEventPointF.x > 0 && mHelpRect.width() > 0) {
            mLog(
                "mEventPointF:${mEventPointF} --mHelpRect:${mHelpRect} --mHelpRect.width():${mHelpRect.width()}"
            )
            mLog(
                "(mEventPointF.x - mHelpRect.left):${(mEventPointF.x - mHelpRect.left)} --mHelpRect.width():${mHelpRect.width()}"
            )
            mLog(
                "mScale:${mScale} --mEventPointF:$mEventPointF --mHelpRect:$mHelpRect "
            )

        }

        // The rotation pivots on the box as set by the previous draw, because mHelpRect is
        // recomputed further down.
        canvas.rotate(
            mDegrees,
            mHelpRect.centerX().toFloat(),
            mHelpRect.centerY().toFloat()
        )

        // A line replaces the width only when it is wider than the current value, which already
        // includes 25. Widths 100 and 120 give 125, while 100 and 130 give 155.
        textWidth = 0
        for (text in textContentList) {
            val itemWith = mTextPaint.measureText(text).toInt()
            textWidth = if (textWidth < itemWith) {
                itemWith + 25
            } else {
                textWidth
            }
        }
        //考虑行间距，使背景能完全包住全部文字
        mHeight = (mTextPaint.fontSpacing * textContentList.size).toInt()

        if (textContentList.size > 0) {
            userClear = false

            // The box is the text width by the line height plus 30, then moved to mMovePointF.
            // With a fontSpacing of 94 and 2 lines, the box is 188 + 30 = 218 tall.
            mHelpRect.set(0, 0, textWidth, mHeight + 30)
            mHelpRect.offset(mMovePointF.x.toInt(), mMovePointF.y.toInt())


            rangOffsetX = 0
            rangOffsetY = 0

            for ((index, text) in textContentList.withIndex()) {
                //非自由对齐时，删除左右两端的空白，然后再对齐
                val line = if (mTextAlign != ALIGN_FREE) text.trim() else text
                val offsetX = when (mTextAlign) {
                    ALIGN_FREE, ALIGN_LEFT -> 0f
                    ALIGN_CENTER -> {
                        val textLen = mTextPaint.measureText(line).toInt()
                        (textWidth - textLen).toFloat() / 2
                    }
                    else -> {
                        val textLen = mTextPaint.measureText(line).toInt()
                        (textWidth - textLen).toFloat()
                    }
                }
                // The baseline of line n sits n font spacings below the box top, so the first
                // line's ascent stays inside the box.
                canvas.drawText(
                    line,
                    mMovePointF.x + offsetX + rangOffsetX,
                    mMovePointF.y + mTextPaint.fontSpacing * (index + 1) + rangOffsetY,
                    mTextPaint
                )
            }

            canvas.drawRect(mHelpRect, mHelpPaint)


            // Outside this range the radius keeps its last value. At scale 1 it is 50, and at 0.8
            // it is 62.5.
            if (mScale > 0.5 && mScale < 1.2) {
                zoomCircleHelpRadius = 50f / mScale
            }
            // sin(60°) of the radius pushes the circle beyond the box corner. With radius 50 the
            // center lies about 43.3 px right of and below the corner.
            val adjoin = sin(Math.PI / 3) * zoomCircleHelpRadius
            mPath.reset()
            mPath.addCircle(
                textWidth + adjoin.toFloat() + mMovePointF.x + rangOffsetX,
                mHeight + adjoin.toFloat() + mMovePointF.y + rangOffsetY,
                zoomCircleHelpRadius,
                Path.Direction.CCW
            )
            // Stores the handle bounds so a touch can be hit-tested without waiting for another
            // draw.
            mPath.computeBounds(mZoomViewRectF, true)
            canvas.drawPath(mPath, mHelpPaint)

        } else {
            // The hint is added as a real line and centered horizontally at one third of the
            // height. The invalidate call makes the next draw show it inside a box like any text.
            if (!userClear) {
                val hintTxt = context.getString(R.string.creation_input_tips)
                textContentList.add(hintTxt)
                mScale = 1f
                mOperaMode = VIEW_DRAG
                val textWidth = mTextPaint.measureText(hintTxt)
                mMovePointF.set((vWidth - textWidth) / 2, vHeight / 3f)
                invalidate()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // 100 is taken off the width, and this value is used only to center the hint text.
            vWidth = right - left - 100
            vHeight = bottom - top
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {


        // Every action reads the position of the first pointer only, so a second finger does not
        // start a separate gesture.
        mEventPointF.set(event.x, event.y)

        when (event.action and MotionEvent.ACTION_MASK) {

            MotionEvent.ACTION_DOWN -> {
                mStartPointF.set(mEventPointF.x, mEventPointF.y)
                mStartPointF1.set(mEventPointF.x, mEventPointF.y)

                // The handle bounds are read from the path as it was last drawn.
                mPath.computeBounds(mZoomViewRectF, true)
                // Widens the handle hit area by 30 px on each side.
                val offset = 30f

                //按下点落在缩放圆（外扩 offset）范围内时进入缩放模式
                mOperaMode = if (
                    mEventPointF.x <= mZoomViewRectF.right + offset &&
                    mZoomViewRectF.left - offset <= mEventPointF.x &&
                    mEventPointF.y <= mZoomViewRectF.bottom + offset &&
                    mZoomViewRectF.top - offset <= mEventPointF.y
                ) {
                    VIEW_ZOOM
                } else {
                    VIEW_DRAG
                }

                mLog("MotionEvent.ACTION_DOWN -- mScale:$mScale --mEventPointF:$mEventPointF --mUpPointF:$mUpPointF --mHelpRect.width():${mHelpRect.width()}--mTest:$mTest")

            }

            MotionEvent.ACTION_MOVE -> {

                mDx = mEventPointF.x - mStartPointF.x
                mDy = mEventPointF.y - mStartPointF.y
                when (mOperaMode) {
                    VIEW_DRAG -> {
                        // Adds the step since the last event, then resets the start point so the
                        // next move does not add the same distance again.
                        mMovePointF.set(mMovePointF.x + mDx, mMovePointF.y + mDy)
                        mStartPointF.set(mEventPointF.x, mEventPointF.y)
                    }

                    VIEW_ZOOM -> {
                        // Only the zoom handle turns the text: atan of the slope from the box
                        // center to the handle gives an angle from -90 to 90 degrees.
                        mDegrees = ((atan(
                            (mHelpRect.centerY().toDouble() - mEventPointF.y) /
                                    (mHelpRect.centerX().toDouble() - mEventPointF.x)
                        )
                                * 180) / Math.PI).toFloat()

                        // Only horizontal motion changes the scale. A move of more than 0.05 px
                        // changes it by 0.009 per event: left shrinks but never to zero or below,
                        // and right enlarges with no upper limit here.
                        val mD = mStartPointF1.x - mEventPointF.x
                        if (mD > 0.05f && mScale - 0.009f > 0f) {
                            mScale -= 0.009f
                        } else if (mD < -0.05f) {
                            mScale += 0.009f
                        }


                        mLog(
                            "mD:${mD} --mScale:${mScale} --mDegrees:${mDegrees}",
                            "MyTextStickerViewTest"
                        )


                        // Resets the zoom reference so each event compares only against the
                        // previous one.
                        mStartPointF1.set(mEventPointF.x, mEventPointF.y)

                    }
                }
                invalidate()
            }


            MotionEvent.ACTION_UP -> {
                if (mOperaMode == VIEW_ZOOM) {
                    // The lift point is kept only for the zoom gesture and is read only by the log
                    // calls.
                    mUpPointF.set(mEventPointF.x, mEventPointF.y)
                }

                mOperaMode = VIEW_DRAG
                mLog("MotionEvent.ACTION_UP -- mScale:$mScale -- mEventPointF:$mEventPointF --mHelpRect.width():${mHelpRect.width()} --mHelpRect:$mHelpRect")
                performClick()
            }

        }

        // Returning true for every event keeps the move and up events of a gesture coming to this
        // view.
        return true
    }

    //当有两个触控点时计算两点的距离
    fun getDistance(event: MotionEvent): Float {
        // Straight-line length between the first two pointers. For offsets of 3 and 4 it returns
        // 5.
        val point = getDistanceXY(event)
        return sqrt(point.x.toDouble().pow(2).toFloat() + point.y.toDouble().pow(2).toFloat())
    }

    fun getDistanceXY(event: MotionEvent, isAbs: Boolean = false): PointF {
        // Reads pointer indices 0 and 1, so the event must carry at least two pointers.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return if (isAbs) {
            PointF(abs(x), abs(y))
        } else {
            PointF(x, y)
        }
    }

    fun getResultBitmap(): Bitmap {
        // The bitmap is the box with 2 px trimmed on each side, which crops the 3 px border
        // stroke. For a 200x100 box, it is 196x96.
        val rectWidth = (mHelpRect.width() - 2 * 2).toInt()
        val rectHeight = (mHelpRect.height() - 2 * 2).toInt()


        val destBitmap = Bitmap.createBitmap(
            rectWidth,
            rectHeight,
            Bitmap.Config.RGB_565
        )

        val canvas = Canvas(destBitmap)
        // Shifts the view so the box's top-left corner plus 2 px lands at the bitmap origin. draw
        // then repeats the rotation, text and border, and only the box interior fits in the
        // bitmap.
        canvas.translate(
            -mHelpRect.left.toFloat() - 2,
            -mHelpRect.top.toFloat() - 2
        )
        draw(canvas)
        return destBitmap

    }

    fun getResultBitmap2(): Bitmap {

        val bitmapTemp = Bitmap.createBitmap(
            mHelpRect.width() - 2 * 2,
            mHelpRect.height() - 2 * 2,
            Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmapTemp)

        mLog("mHelpRect1 :$mHelpRect --bitmap.hasAlpha():${bitmapTemp.hasAlpha()}")
        // The scale is applied before the translation, so the shift is in scaled units as well.
        // With mScale 2, the content is drawn at half size and the offsets are halved on screen.
        canvas.scale(1 / mScale, 1 / mScale) //伸缩
        canvas.translate(
            -mHelpRect.left.toFloat() - 2, //X轴的移动x：横坐标向左移动的是负数
            -mHelpRect.top.toFloat() - 2
        )  //Y轴的移动y:   纵坐标向上移动的是负数

        draw(canvas)
        mLog("mHelpRect2 :$mHelpRect --bitmap.hasAlpha():${bitmapTemp.hasAlpha()}")
        mLog("bitmap.width:${bitmapTemp.width} --bitmap.height:${bitmapTemp.height}")
        return bitmapTemp
    }

    /**
     * Sends every message at info level, using TAG unless another tag is given.
     */
    private fun mLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

}
