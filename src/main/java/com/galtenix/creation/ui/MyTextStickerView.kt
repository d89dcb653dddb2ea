/*
 * Shows a list of text lines as a sticker that can be dragged with one finger and pinch-zoomed
 * with two. The drawBitmap getter renders the lines onto a gray bitmap using the current alignment
 * and mTextPaint. It also records the sticker's outline in mHelpRect and adds a circular helper
 * path, and initData and setTextContentList cache the result in mBitmap. onDraw paints that cached
 * bitmap through mMatrix, and onTouchEvent changes only mMatrix and the drag bookkeeping.
 * resultBitmap and resultBitmap2 re-render the view into a cropped RGB_565 bitmap.
 */
package com.galtenix.creation.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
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
import kotlin.math.pow
import kotlin.math.sqrt

class MyTextStickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private val mPath = Path()
    private val mTextPaint = TextPaint()
    private lateinit var mBitmap: Bitmap

    /**
     * Takes one of the ALIGN_* constants and only stores it before invalidating. onDraw draws the
     * cached mBitmap, which is rebuilt by setTextContentList, and that rebuild is when the
     * alignment is applied to the lines.
     */
    fun setMyTextAlign(align: Int) {
        mTextAlign = align
        invalidate()
    }

    fun setMyPaintStyle(paintStyle: Paint.Style) {
        mTextPaint.setStyle(paintStyle)
        invalidate()
    }

    fun setMyTypeface(typeface: Typeface) {
        mTextPaint.setTypeface(typeface)
        invalidate()
    }

    fun setMyTextSize(textSize: Float) {
        mTextPaint.setTextSize(textSize)
        invalidate()
    }

    /**
     * Replaces the lines, puts the gesture state back to drag at scale 1 and regenerates mBitmap.
     * mMatrix is not reset, so any drag or zoom already applied still positions the new bitmap.
     */
    fun setTextContentList(data: ArrayList<String>) {
        textContentList.clear()
        mScale = 1.0f
        mOperaMode = VIEW_DRAG
        textContentList.addAll(data)
        mBitmap = drawBitmap
        invalidate()
    }

    /**
     * Layout-derived bounds used to centre the input tips text. onLayout sets the width to the
     * view width minus 100 and the height to the full view height.
     */
    private var vWidth = 1000
    private var vHeight = 1000
    /**
     * Configures the paints and builds the first bitmap. It runs from the init block, so every
     * property it touches must be initialised above that block.
     */
    private fun initData() {
        mPaint = Paint()
        mPaint.setAntiAlias(true)
        mPaint.setStyle(Paint.Style.STROKE)
        mPaint.setStrokeCap(Paint.Cap.ROUND)
        mPaint.setStrokeJoin(Paint.Join.ROUND)
        mPaint.setColor(Color.RED)
        mPaint.setStrokeWidth(10f)
        //文字画笔
        mTextPaint.setStrokeWidth(2.0f)
        mTextPaint.setTextSize(80.0f)
        mTextPaint.setColor(Color.BLACK)
        mTextPaint.setStyle(Paint.Style.FILL)
        mTextPaint.isDither = true
        // Assigning flags replaces the paint's whole flag set, so the anti-alias call below must
        // stay after this line to take effect.
        mTextPaint.flags = Paint.SUBPIXEL_TEXT_FLAG

        mTextPaint.setAntiAlias(true)
        mTextPaint.setTypeface(Typeface.DEFAULT)
        mHelpPaint.setColor(Color.BLACK)
        mHelpPaint.setStrokeWidth(3.0f)
        mHelpPaint.setStyle(Paint.Style.STROKE)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mBitmap = drawBitmap
    }

    private val mHelpPaint: Paint = Paint()
    private val mHelpRect = Rect()
    private val mStartPointF = PointF()
    private val mStartPointF1 = PointF()
    private val mMiddle = PointF()
    private val mMovePointF = PointF()
    private val mEventPointF = PointF()
    private val mUpPointF = PointF()
    private val mZoomViewRectF = RectF()
    /**
     * Ratio of the current finger distance to the distance when the second finger went down. It is
     * not multiplied into earlier zooms, and it is reset to 1 by setTextContentList.
     */
    private var mScale = 1.0f //缩放值
    private var zoomCircleHelpRadius = 50f //缩放点半径

    private var mOperaMode = VIEW_DRAG //操作模式

    private var mTextAlign = ALIGN_LEFT


    //图片实际展示高度
    private var mHeight = 100
    /**
     * Start out as 0 because both points are at the origin. They are recomputed on each
     * ACTION_MOVE.
     */
    private var mDx = mEventPointF.x - mStartPointF.x
    private var mDy = mEventPointF.y - mStartPointF.y

    private val rangOffset = 2

    //边框允许误差
    private var rangOffsetX: Int = 0
    /**
     * Extra shift added to every text and helper-circle position. drawBitmap resets both to 0 on
     * each rebuild.
     */
    private var rangOffsetY: Int = 0
    private val mMatrix = Matrix() //主要矩阵
    var mDegrees: Float = 0f //旋转角度
    private val savedMatrix = Matrix()
    private val textContentList = java.util.ArrayList<String>()

    private var mPaint = Paint()
    var mTest: Float = 0.toFloat()
    var userClear: Boolean = false
    private var textWidth:Int = 0
    companion object {
        const val ALIGN_FREE = 0
        const val ALIGN_LEFT = 1
        const val ALIGN_CENTER = 2
        const val ALIGN_RIGHT = 3
        private const val TAG = "MyTextStickerView"
        private const val VIEW_DRAG = 1
        private const val VIEW_ZOOM = 2
    }

    /**
     * Draws only the cached bitmap; changing text or paint settings has no visible effect until
     * mBitmap is regenerated.
     */
    override fun onDraw(canvas: Canvas) {
        mMatrix.getValues(mMatrixValues)
        mLog(
            "mScaleX:" + mMatrixValues[Matrix.MSCALE_X] + " --mScaleY:"
                    + mMatrixValues[Matrix.MSCALE_Y] + " --offsetX:"
                    + mMatrixValues[Matrix.MTRANS_X] + " --offsetY:"
                    + mMatrixValues[Matrix.MTRANS_Y]
        )
        canvas.drawBitmap(mBitmap, mMatrix, mPaint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Keeps 100 px back from the width; the tips branch of drawBitmap centres text within
            // this reduced width.
            vWidth = right - left - 100
            vHeight = bottom - top
        }
    }

    private val mMatrixValues: FloatArray = FloatArray(9)
    /**
     * Returns true for every event so the view keeps receiving the rest of each gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mEventPointF[event.x] = event.y
        //得到触摸类型 ACTION_DOWN ACTION_CANCEL ACTION_UP ACTION_MOVE
        // event.getPointerCount()默认1即1根手指，2即2根手指。。。
        when (event.action and MotionEvent.ACTION_MASK) {
            // A new gesture always starts in drag mode from the touch point, so the first move
            // produces no jump.
            MotionEvent.ACTION_DOWN -> {
                //记录起始坐标
                mStartPointF[event.x] = event.y
                mStartPointF1[event.x] = event.y
                mOperaMode = VIEW_DRAG
                mLog(
                    "MotionEvent.ACTION_DOWN -- mScale:${mScale} --mEventPointF:${mEventPointF} --mUpPointF:${mUpPointF} --mHelpRect.width():${mHelpRect.width()}--mTest:${mTest}"
                )
            }
            // Zoom is entered only when the two pointers are more than 10 px apart, which keeps a
            // near-zero starting distance out of the scale ratio. The pivot is event.x/event.y,
            // the coordinates of pointer index 0.
            MotionEvent.ACTION_POINTER_DOWN -> {
                //两指
                oriDis = getDistance(event)
                if (oriDis > 10f) {
                    mMiddle.set(PointF(event.x, event.y))
                    midPoint = middle(event)
                    savedMatrix.set(mMatrix)
                    mOperaMode = VIEW_ZOOM
                }
            }

            MotionEvent.ACTION_UP -> {
                if (mOperaMode == VIEW_ZOOM) {
                    mUpPointF[mEventPointF.x] = mEventPointF.y
                }
                mOperaMode = VIEW_DRAG

                mLog(
                    "MotionEvent.ACTION_UP -- mScale:${mScale} -- mEventPointF:${mEventPointF} --mHelpRect.width():${mHelpRect.width()} --mHelpRect:${mHelpRect}"
                )
                performClick()
            }

            // Restarts the drag from the finger that stays down. If the lifted pointer is index 0,
            // index 1 is kept, otherwise index 0, so dragging continues without jumping to the
            // lifted finger.
            MotionEvent.ACTION_POINTER_UP -> {
                mOperaMode = VIEW_DRAG
                val keepIndex = if (event.actionIndex == 0) 1 else 0
                mStartPointF[event.getX(keepIndex)] = event.getY(keepIndex)
            }
            // In drag mode the start point is moved to the current point after each translate, so
            // each move adds only the delta since the last event. For example, start (100,200) and
            // move (110,195) translate by (10,-5).
            MotionEvent.ACTION_MOVE -> {
                //计算偏移量
                mDx = mEventPointF.x - mStartPointF.x
                mDy = mEventPointF.y - mStartPointF.y
                var  moveX = mDy
                when (mOperaMode) {
                    VIEW_DRAG -> {
                        mMatrix.postTranslate(mDx, moveX)

                        // Accumulates the total drag, which drawBitmap later uses to offset
                        // mHelpRect and the helper circle.
                        mMovePointF[mMovePointF.x + mDx] = mMovePointF.y + mDy

                        mStartPointF[mEventPointF.x] = mEventPointF.y
                    }

                    VIEW_ZOOM -> {
                        val newDist: Float = getDistance(event)
                        if (newDist > 10f) {
                            mMatrix.getValues(mMatrixValues)
                            mLog(
                                "mScaleX111:" + mMatrixValues[Matrix.MSCALE_X] + " --mScaleY:"
                                        + mMatrixValues[Matrix.MSCALE_Y] + " --offsetX:"
                                        + mMatrixValues[Matrix.MTRANS_X] + " --offsetY:"
                                        + mMatrixValues[Matrix.MTRANS_Y]
                            )

                            mLog(
                                "mScaleX2:" + mMatrixValues[Matrix.MSCALE_X] + " --mScaleY2:"
                                        + mMatrixValues[Matrix.MSCALE_Y] + " --offsetX2:"
                                        + mMatrixValues[Matrix.MTRANS_X] + " --offsetY2:"
                                        + mMatrixValues[Matrix.MTRANS_Y]
                            )

                            // The ratio is measured against the distance at POINTER_DOWN and is
                            // applied to the matrix saved at that time, so the zoom does not
                            // compound across moves.
                            val scale: Float = newDist / oriDis
                            // Example: fingers 100 px apart at POINTER_DOWN and 200 px now give
                            // scale 2, applied around mMiddle.
                            mScale = scale
                            mMatrix.set(savedMatrix)
                            mMatrix.postScale(
                                scale, scale, mMiddle.x, mMiddle.y
                            ) // 縮放
                        }
                    }
                }
                mLog(
                    "mDx:" + mDx + " --mDy:" + mDy
                        + " --mScale:" + mScale + "--mOperaMode:" + mOperaMode
                )
                invalidate()
            }
        }
        return true
    }

    private var oriDis: Float = 1f
    private var midPoint: PointF = PointF()

    init {
        initData()
    }

    /**
     * Euclidean distance between pointers 0 and 1. The caller must ensure at least two pointers
     * are down, since getX(1) fails otherwise. This holds in POINTER_DOWN and in zoom mode, which
     * POINTER_UP ends.
     */
    fun getDistance(event: MotionEvent): Float {
        val pointF: PointF = getDistanceXY(event)
        return sqrt(
            ((pointF.x.toDouble().pow(2.0).toFloat()
                    + pointF.y.toDouble().pow(2.0).toFloat()))
        )
    }

    /**
     * Returns the signed x and y gaps from pointer 1 to pointer 0, or their absolute values when
     * isAbs is set.
     */
    private fun getDistanceXY(
        event: MotionEvent,
        isAbs: Boolean = false
    ): PointF {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return if (isAbs) PointF(
            Math.abs(x), Math.abs(
                y
            )
        ) else PointF(x, y)
    }

    /**
     * Average of the first two pointers' positions.
     */
    private fun middle(event: MotionEvent): PointF {
        val centerX = event.getX(0) + event.getX(1)
        val centerY = event.getY(0) + event.getY(1)
        return PointF(centerX / 2, centerY / 2)
    }

    private fun mLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

    /**
     * 获取绘制bitmap
     */
    private val drawBitmap: Bitmap
        private get() {
            val bitmap: Bitmap
            // Adds the tips string when the list is empty, so at least one line is measured and
            // drawn.
            if (textContentList.isEmpty()) {
                val inputTips = context.getString(R.string.creation_input_tips)
                textContentList.add(inputTips)
            }
            textWidth =0
            for (s in textContentList) {
                val newMeasured1 = mTextPaint.measureText(s).toInt()

                // Widens to the new line's width plus 25 only when the line is wider than the
                // current value. Widths 100 then 110 leave 125, while 100 then 130 give 155.
                if (textWidth < newMeasured1) {
                    textWidth = newMeasured1 + 25
                }

            }

            // One font spacing per line; with three lines and a spacing of 94 px the bitmap is 282
            // px tall.
            mHeight = (textContentList.size * mTextPaint.getFontSpacing()).toInt()

            //幻灯片高度
            val slideViewHorHeight = mHeight
            // 生成bitmap
            bitmap = Bitmap.createBitmap(textWidth.coerceAtLeast(1), slideViewHorHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.GRAY)

            var currentFontStartX = 0f
            if (textContentList.size > 0) {
                userClear = false
                // Outline of the sticker: text width by text height plus 30, moved by the
                // accumulated drag. resultBitmap and resultBitmap2 crop with it.
                mHelpRect[0, 0, textWidth] = mHeight + 30
                mHelpRect.offset(mMovePointF.x.toInt(), mMovePointF.y.toInt())
                //边框允許誤差
                rangOffsetX = 0
                rangOffsetY = 0
                for (i in textContentList.indices) {
                    var fontText: String = textContentList[i]
                    var offset = 0f
                    when (mTextAlign) {
                        ALIGN_FREE -> {}
                        ALIGN_LEFT -> fontText = fontText.trim()
                        else -> {
                            fontText = fontText.trim()
                            val t: Int = mTextPaint.measureText(fontText).toInt()
                            offset = (textWidth - t).toFloat()
                            if (ALIGN_CENTER == mTextAlign) {
                                offset /= 2F
                            }
                        }
                    }
                    // Text is drawn at the alignment offset, inside the bitmap's own coordinates.
                    // The matrix in onDraw moves the bitmap by the drag.
                    currentFontStartX = offset + rangOffsetX
                    // Baseline of line i sits (i+1) font spacings down, so the first line's ascent
                    // fits inside the bitmap.
                    val drawTextY = (i + 1) * mTextPaint.getFontSpacing()
                    canvas.drawText(
                        fontText,
                        currentFontStartX,
                        drawTextY + rangOffsetY,
                        mTextPaint
                    )
                }
                // Only a scale strictly between 0.5 and 1.2 changes the radius. For example, 0.8
                // gives 62.5, and outside that range the previous radius is kept.
                if (mScale > 0.5f && mScale < 1.2f) {
                    zoomCircleHelpRadius = 50 / mScale
                }
                // sin(60°) times the radius, about 0.866·r, used to push the circle's centre
                // beyond the text's bottom-right corner.
                val mArc = (Math.sin(
                    Math.PI
                            / 180 * 60
                ) * zoomCircleHelpRadius).toFloat()
                mPath.reset()
                mPath.addCircle(
                    textWidth+mArc + mMovePointF.x + rangOffsetX,
                    mHeight+mArc + mMovePointF.y + rangOffsetY,
                    zoomCircleHelpRadius, Path.Direction.CCW
                )
                // Stores the circle's bounds in mZoomViewRectF.
                mPath.computeBounds(mZoomViewRectF, true)
                canvas.drawPath(mPath, mHelpPaint)
            } else if (!userClear) {
                //文字悬浮中
                val inputTips = context.getString(R.string.creation_input_tips)
                textContentList.add(inputTips)
                mScale = 1.0f
                mOperaMode = VIEW_DRAG
                val t = mTextPaint.measureText(inputTips)
                // Centres the tips text horizontally in the reduced width and places it a third of
                // the way down by setting the drag offset.
                val offsetX: Float = (vWidth - t) / 2.0f
                val offsetY: Float = vHeight / 3.0f
                mMovePointF[offsetX] = offsetY
            }
            mLog("mHelpRect1 :${mHelpRect} --bitmap.hasAlpha():${bitmap.hasAlpha()}")

            canvas.drawBitmap(bitmap, 0f, 0f, null)

            canvas.save()

            mLog("mHelpRect2 :${mHelpRect} --bitmap.hasAlpha():${bitmap.hasAlpha()}")
            mLog("bitmap.width:${bitmap.width} --bitmap.height:${bitmap.height}")
            return bitmap
        }

    /**
     * 获取当前绘制图片
     */
    val resultBitmap: Bitmap
        get() {
            // The crop is the help rect's size mapped through mMatrix, with 2 px trimmed from each
            // side. A width or height of 0 or less makes createBitmap throw.
            val crop = RectF(0f, 0f, mHelpRect.width().toFloat(), mHelpRect.height().toFloat())
            // Example: a 155×312 help rect under scale 2 and translate (40,60) maps to
            // (40,60)-(350,684), giving a 306×620 bitmap and a canvas shift of (-42,-62).
            mMatrix.mapRect(crop)
            val bitmap = Bitmap.createBitmap(
                (crop.width() - 4).toInt(),
                (crop.height() - 4).toInt(),
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            // Shifts the canvas so that the crop's corner, moved in by 2 px, lands at the origin.
            // draw then renders the whole view, and only the cropped part falls inside the bitmap.
            canvas.translate(-crop.left - 2, -crop.top - 2)
            draw(canvas)
            return bitmap
        }

    val resultBitmap2: Bitmap
        get() {
            // Sized from mHelpRect in bitmap coordinates minus 4 px, so the rect must be more than
            // 4 px wide and tall or createBitmap throws.
            val bitmap = Bitmap.createBitmap(
                mHelpRect.width() - 4,
                mHelpRect.height() - 4,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            mLog("mHelpRect1 :${mHelpRect} --bitmap.hasAlpha():${bitmap.hasAlpha()}")
            // Moves mHelpRect's corner, inset by 2 px, to the origin. The scale on the next line
            // is then applied before the view is drawn, so view content is shrunk by 1/mScale
            // about that shifted origin.
            canvas.translate(-mHelpRect.left.toFloat() - 2, -mHelpRect.top.toFloat() - 2)
            canvas.scale(1f / mScale, 1f / mScale)
            draw(canvas)
            mLog("mHelpRect2 :${mHelpRect} --bitmap.hasAlpha():${bitmap.hasAlpha()}")
            mLog("bitmap.width:${bitmap.width} --bitmap.height:${bitmap.height}")
            return bitmap
        }
}
