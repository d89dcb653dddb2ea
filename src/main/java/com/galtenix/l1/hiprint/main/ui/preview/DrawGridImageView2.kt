/*
 * Shows a bitmap scaled by a device-dependent ratio and lets the user drag it with one finger,
 * optionally over a grid or between two red limit lines. The companion's getBmpScale first runs
 * parameterSetting, which resets the shared grid counts, range, drag limit frame and device
 * offsets for the detected device type. The caller passes that ratio to setBmpScale before
 * setBitmap, since setBitmap multiplies the bitmap size by it. Dragging changes mMatrix, and
 * getMatrixValue copies its translation into offsetX and offsetY; divided by mBmpScale, these
 * become the position returned by startPointByScale and posted on the event bus while dragging.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.datas.ContinuityToPreview
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.BmpShareData
import com.galtenix.l1.common.utils.ViewUtils
import com.galtenix.l1.hiprint.views.DragLimitFrame

import com.jeremyliao.liveeventbus.LiveEventBus

class DrawGridImageView2(mContext: Context) : View(mContext) {
    private val mPaint = Paint()
    private val mPaint2 = Paint()
    /**
     * Stays null until setBitmap is called; until then onDraw draws only the frame, grid and limit
     * lines.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Built as a scale followed by a translation, so only the translation entries change while
     * dragging.
     */
    private val mMatrix = Matrix()
    /**
     * Moved to the current touch on every ACTION_MOVE, so mx and my are per-event deltas rather
     * than totals since the press.
     */
    private val startPoint = PointF()
    /**
     * Holds the press position for the whole gesture, so rangDragDistance is the straight-line
     * distance from where the finger went down.
     */
    private val startTemPoint = PointF()
    private var oldDis = 0f
    private val values = FloatArray(9)
    /**
     * These two are refreshed only by getMatrixValue; any code that reads them must call it first
     * or it sees the previous translation.
     */
    private var offsetY = 0f
    private var offsetX = 0f  //图片初始显示的原点

    /**
     * 网格步进直径
     */
    private var cellSize = 0f
    private var mode = NONE //拖动模式
    /**
     * posX and posY are never reassigned here, so the grid starts at the view's top-left corner.
     */
    private var posX = 0  //起始位置绘制横线
    private var posY = 0  //起始位置绘制竖线

    //拖动距离
    var rangDragDistance = 0f

    companion object {
        private const val TAG = "DrawGridImageView"

        //绘制网格
        var drawGridView = false

        //绘制第三轴限位线
        var drawZFlagView = false

        //是否允许拖动
        var dragAllow = true
            /**
             * Renames the generated setter on the JVM, because otherwise it would clash with the
             * explicit setDragAllow below.
             */
            @JvmName("dragAllow") set
        fun setDragAllow(allow: Boolean) { dragAllow = allow }

        //第三轴拖动
        var thirdAxisMinY = 0f

        var thirdAxisMaxY = 0f

        /**
         * 裁剪框
         */
        var dragLimitFrame: DragLimitFrame? = null

        //模式常量
        private const val NONE = 0 //未进行拖动条作

        private const val DRAG = 1 //执行拖动
        private const val ZOOM = 2 //两点触摸模式

        // 网格宽度

        var maxW = 1000
        private var maxH = 1000
        private var gridCountW = 10
        private var gridCountH = 10

        //最大拖动距离
        var rangDragDistanceMax = 200 * 250

        //设备坐标（0点,左上角）
        var offsetXDevice = 0
        var offsetYDevice = 0

        @Suppress("DEPRECATION")
        private fun parameterSetting() {
            when {
                DeviceVersionUtil.isC1Device() -> {
                    //做移动点择位
                    dragLimitFrame = null
                    drawGridView = true
                    maxW = BmpShareData.dataMaxRangeByC1.x * 10
                    maxH = BmpShareData.dataMaxRangeByC1.y * 10
                    gridCountW = 13
                    gridCountH = 15
                    rangDragDistanceMax = 0
                    offsetYDevice = 0
                }

                DeviceVersionUtil.isL3DeviceTest() -> {
                    // The oval drag frame exists only when the device lacks Z-flag support.
                    dragLimitFrame = if (DeviceVersionUtil.isSupportFlagZ().not()) {
                        DragLimitFrame()
                    } else {
                        null
                    }
                    drawGridView = false
                    gridCountW = 10
                    gridCountH = 10
                    offsetYDevice = 0
                    offsetXDevice = 0
                    rangDragDistanceMax = Int.MAX_VALUE
                }

                DeviceVersionUtil.isL3Device() -> {
                    dragLimitFrame = if (DeviceVersionUtil.isSupportFlagZ().not()) {
                        DragLimitFrame()
                    } else {
                        null
                    }
                    drawGridView = false
                    maxW = BmpShareData.dataMaxRangeByL3.x * 10
                    maxH = BmpShareData.dataMaxRangeByL3.y * 10
                    gridCountW = 10
                    gridCountH = 10
                    rangDragDistanceMax = Int.MAX_VALUE
                }

                DeviceVersionUtil.isL4Device() -> {
                    // When openRollL4 is true no frame is created, and onTouchEvent ignores all
                    // touches anyway.
                    dragLimitFrame = if (DeviceVersionUtil.openRollL4().not()) {
                        DragLimitFrame()
                    } else {
                        null
                    }
                    drawGridView = false
                    maxW = BmpShareData.dataMaxRangeByL4.x * 10
                    maxH = BmpShareData.dataMaxRangeByL4.y * 10
                    gridCountW = 10
                    gridCountH = 10
                    rangDragDistanceMax = Int.MAX_VALUE
                }

                else -> {
                    dragLimitFrame = null
                    maxW = 1000
                    maxH = 1000
                    gridCountW = 10
                    gridCountH = 10
                    rangDragDistanceMax = Int.MAX_VALUE
                    offsetYDevice = 0
                    offsetXDevice = 0
                }
            }
        }


        /**
         * 获取预览打印缩放比例
         * 要有点击res + dataMaxRange + 缩放原画面布局(mBmpScale)
         */
        fun getBmpScale(
            pixels: Int,
            maxW: Float,
            maxH: Float,
            limitH: Boolean = true,
        ): Float {
            parameterSetting()
            val mW = maxW.toInt()
            val mH = maxH.toInt()
            val mScale = if (limitH) {
                if (mW < mH) {
                    pixels / mH.toFloat() //取高的缩放比例，短的铺满，长的超出
                } else {
                    pixels / mW.toFloat()
                }
            } else {
                if (pixels >= mW) 1f else pixels / mW.toFloat()
            }
            mLog(
                "pixels:" + pixels + " --maxW:" + maxW + " --mW:" + mW
                        + " --maxH:" + maxH + " --mH:" + mH + " --limitH:" + limitH + " --mScale:" + mScale + " ",
                "预览尺寸"
            )
            return mScale
        }

        /**
         * 日志
         */
        private fun mLog(msg: String, tag: String = "DrawGridImageView") {
            LogUtil.i(msg, tag)
        }
    }

    /**
     * Must run before setBitmap, which reads mBmpScale. With Z support a scale of 0.8 puts the
     * limit lines at 200 and 600.
     */
    fun setBmpScale(bmpScale: Float) {
        mBmpScale = bmpScale
        if (DeviceVersionUtil.isSupportFlagZ()) {
            mLog("thirdAxisMinY1:" + thirdAxisMinY + " --mBmpScale:" + mBmpScale + " ", "bmpPreView")
            thirdAxisMinY = 250 * mBmpScale
            thirdAxisMaxY = 750 * mBmpScale
            mLog("thirdAxisMaxY:" + thirdAxisMaxY + " ", "bmpPreView")
        }
    }

    /**
     * 原始预览缩放比例
     */
    private var mBmpScale = 1f

    /**
     * 布局手动缩放比例
     */
    private var mLayoutScale = 1f
    /**
     * The scaled image size; it is used in the drag bounds checks and in centering.
     */
    private var mBmpScaleW = 0f//图片总宽
    private var mBmpScaleH = 0f

    //拖拽状态
    var isDragState = false

    /**
     * 按比例获取起点
     */
    val startPointByScale: PointF get() {
        getMatrixValue()
        return PointF(offsetX / mBmpScale + offsetXDevice, offsetY / mBmpScale + offsetYDevice)
    }

    /**
     * Truncates toward zero; 100 px dragged at scale 0.5 returns 200.
     */
    fun getRangDragDistance(): Int {
        val mDistance = (rangDragDistance / mBmpScale).toInt()
        mLog("mDistance:" + mDistance + " ")
        return mDistance
    }

    /**
     * Written only when Z is supported, to the middle Y from middleYByzFlag.
     */
    var yOffset = 0f

    /**
     * 设备改变尺寸
     */
    var mChangedW = 0
    var mChangedH = 0

    init {
        mPaint.color = Color.GRAY
        mPaint.strokeJoin = Paint.Join.ROUND
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = 3f //边框
        // 设置边框颜色画笔
        mPaint2.color = Color.RED
        mPaint2.strokeJoin = Paint.Join.ROUND
        mPaint2.strokeCap = Paint.Cap.ROUND
        mPaint2.strokeWidth = 3f //边框
    }

    /**
     * 设置模板图
     */
    fun setBitmap(bitmap: Bitmap, offsetX: Float = -1f, offsetY: Float = -1f) {
        mBitmap = bitmap
        mBmpScaleW = bitmap.width * mBmpScale
        mBmpScaleH = bitmap.height * mBmpScale
        initEllipseRang()//更新裁剪框
        var intiOffX = offsetX
        var intiOffY = offsetY
        if (offsetX == -1f && offsetY == -1f) {
            intiOffX = (width - mBmpScaleW) / 2
            intiOffY = (height - mBmpScaleH) / 2
        }
        if (DeviceVersionUtil.isSupportFlagZ()) {
            intiOffY = DeviceVersionUtil.middleYByzFlag()
            yOffset = intiOffY
        }
        mLog(
            "mBmpScale:" + mBmpScale + " --intiOffX:" + intiOffX +
                    " --intiOffY:" + intiOffY + " ", "bmpPreView2"
        )
        mMatrix.setScale(mBmpScale, mBmpScale)
        mMatrix.postTranslate(intiOffX, intiOffY)
        invalidate()
    }

    /**
     * Draw order puts the frame underneath, then the grid and limit lines, and the bitmap last so
     * it sits on top.
     */
    override fun onDraw(canvas: Canvas) {
        dragLimitFrame?.draw(canvas)
        super.onDraw(canvas)
        if (drawGridView) {
            mGridView(canvas)
        }
        if (drawZFlagView) {
            zFlagLimitView(canvas)
        }
        //绘图的时候，图片是以左上角是(0,0），然后根据平移等缩放改变x,y坐标决定图片位置
        mDrawBitmap(canvas)
        mLog("onDraw scaleX:" + scaleX + " --scaleY:" + scaleY, "onDraw")
    }

    /**
     * Z轴打印打印框实线
     */
    private fun zFlagLimitView(canvas: Canvas) {
        // The two lines are drawn only while zFlag is 1.
        if (AppShareData.zFlag == 1) {
            //上边轮廓线
            canvas.drawLine(0f, thirdAxisMinY, width.toFloat(), thirdAxisMinY, mPaint2)
            //下边轮廓线
            canvas.drawLine(0f, height - thirdAxisMinY, width.toFloat(), height - thirdAxisMinY, mPaint2)
        }
    }

    /**
     * 绘制预览图
     */
    private fun mDrawBitmap(canvas: Canvas) {
        // Since onTouchEvent invalidates on every event, this posts the position once per frame
        // for as long as a drag is active.
        mBitmap?.let {
            canvas.drawBitmap(it, mMatrix, null)
            if (isDragState && dragAllow) {
                mEventBus()
            }
        }
    }

    /**
     * Uses the offsets from the latest getMatrixValue. mTrigger is false during moves and true
     * after release.
     */
    private fun mEventBus() {
        LiveEventBus
            .get<ContinuityToPreview>("ContinuityToPreview")
            .post(
                ContinuityToPreview(
                    Point((offsetX / mBmpScale).toInt(), (offsetY / mBmpScale).toInt()),
                    mTrigger
                )
            )
    }

    /**
     * 绘画网格
     */
    private fun mGridView(canvas: Canvas) {
        // The inclusive ranges draw count+1 lines. Spacing comes only from width, so horizontal
        // lines use the same step whatever the height.
        if (gridCountW >= 0) {
            for (i in 0..gridCountW) {
                canvas.drawLine(cellSize * i + posX, posY.toFloat(), cellSize * i + posX, (height + posY).toFloat(), mPaint)
            }
        }
        if (gridCountH >= 0) {
            for (i in 0..gridCountH) {
                canvas.drawLine(posX.toFloat(), posY + cellSize * i, (width + posX).toFloat(), cellSize * i + posY, mPaint)
            }
        }
    }

    /**
     * 尺寸变化时更新网格步进与裁剪框
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mLog("onSizeChanged -w:" + w + " --h:" + h + " --oldw:" + oldw + " --oldh:" + oldh + " ")
        // Uses the gridCountW in effect at layout time; a later parameterSetting does not change
        // cellSize until the next size change.
        cellSize = width.toFloat() / gridCountW
        mChangedW = w
        mChangedH = h
        initEllipseRang()//更新裁剪框
    }

    /**
     * Centers an oval sized by the frame constants times scale times resolvingPower. It is rebuilt
     * from both setBitmap and onSizeChanged because it depends on both the scale and the view
     * size.
     */
    private fun initEllipseRang() {
        dragLimitFrame?.updatePath {
            reset()
            val ellipseRangW = DragLimitFrame.LIMIT_OVAL_WIDTH * mBmpScale * AppShareData.resolvingPower
            val ellipseRangH = DragLimitFrame.LIMIT_OVAL_HEIGHT * mBmpScale * AppShareData.resolvingPower
            val ellipseRangOffX = (mChangedW - ellipseRangW) / 2f
            val ellipseRangOffY = (mChangedH - ellipseRangH) / 2f
            addOval(ellipseRangOffX, ellipseRangOffY, ellipseRangOffX + ellipseRangW, ellipseRangOffY + ellipseRangH, Path.Direction.CW)
        }
    }


    /**
     * 多点触控 多指mode
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true consumes every event, so nothing can move.
        if (DeviceVersionUtil.openRollL4()) {
            mLog("L4 打开第三轴等，禁止拖动")
            return true
        }
        when (event.action and MotionEvent.ACTION_MASK) {
            //单点触控按下
            MotionEvent.ACTION_DOWN -> {
                // The indexed set operator assigns x and y together.
                startPoint[event.x] = event.y
                startTemPoint[event.x] = event.y
                mode = DRAG
                isDragState = true
                mTrigger = false
            }

            //多点触控按下
            MotionEvent.ACTION_POINTER_DOWN -> {
                oldDis = ViewUtils.getDistance(event)
                if (oldDis > 100f) {
                    mode = ZOOM
                    mode = DRAG
                }
            }

            //单点触控离开
            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting any one finger stops dragging until a new ACTION_DOWN.
                mode = NONE
            }

            //触控离开
            MotionEvent.ACTION_UP -> {
                // Only C1 posts the final position here; once isDragState is false, onDraw no
                // longer posts.
                mTrigger = true
                isDragState = false
                getMatrixValue()
                if (DeviceVersionUtil.isC1Device()) {
                    mEventBus()
                }
            }


            MotionEvent.ACTION_MOVE -> {
                mTrigger = false
                if (!dragAllow) {
                }
                else if (mode == DRAG) {
                    // Refreshed first because the checks below compare the position after this
                    // move's delta.
                    getMatrixValue()
                    val mx = event.x - startPoint.x
                    val my = event.y - startPoint.y

                    // Each axis is checked on its own: from offsetX 10, a delta of -15 would reach
                    // -5, so only the horizontal part is dropped.
                    if (dragLimitFrame == null) {
                        if (AppShareData.zFlag == 1) {
                            if (offsetX + mx >= 0 && offsetX + mx + mBmpScaleW <= width) {
                                mMatrix.postTranslate(mx, 0f)
                            }
                            mLog("offsetY:" + offsetY + " --my:" + my + " --offsetY + my:" + (offsetY + my) + " --height:" + height + " --thirdAxisMinY:" + thirdAxisMinY + " ", "偏移量")
                            // Only the image top is compared with the band from thirdAxisMinY to
                            // height minus thirdAxisMinY.
                            if (offsetY + my >= thirdAxisMinY && offsetY + my <= (height - thirdAxisMinY)) { //这里装载中间偏移
                                mMatrix.postTranslate(0f, my)
                            }
                        } else {
                            if (offsetX + mx >= 0 && offsetX + mx + mBmpScaleW <= width) {
                                mMatrix.postTranslate(mx, 0f)
                            }
                            if (offsetY + my >= 0 && offsetY + my + mBmpScaleH <= height) {
                                mMatrix.postTranslate(0f, my)
                            }
                        }

                        rangDragDistance = ViewUtils.getDistance(startTemPoint, PointF(event.x, event.y))
                    } else {
                        // Applies the move first, then maps an empty rect to get the translated
                        // top-left and adds the scaled size. If the result is out of bounds, the
                        // saved matrix is restored.
                        val rectF = PointF(startPoint.x, startPoint.y) //保存起点，超出回退回来
                        val cacheMatrix = Matrix(mMatrix) //保存状态，超出回退回来
                        mMatrix.postTranslate(mx, my)
                        val topRectF = RectF()
                        mMatrix.mapRect(topRectF)
                        topRectF.right = topRectF.left + mBmpScaleW
                        topRectF.bottom = topRectF.top + mBmpScaleH

                        if (AppShareData.zFlag == 1) {
                            if (!(offsetX + mx >= 0 && offsetX + mx + mBmpScaleW <= 1000f)) {
                                startPoint[rectF.x] = rectF.y
                                mMatrix.set(cacheMatrix)
                            }
                            if (!(offsetY + my >= thirdAxisMinY && offsetY + my <= (1000 - thirdAxisMinY))) {
                                startPoint[rectF.x] = rectF.y
                                mMatrix.set(cacheMatrix)
                            }
                        } else {
                            if (dragLimitFrame?.isOutOfFrame(topRectF) == true) {
                                startPoint[rectF.x] = rectF.y
                                mMatrix.set(cacheMatrix)
                            }
                        }
                    }
                    // Always advanced, so a rejected motion is lost rather than applied later.
                    startPoint[event.x] = event.y
                } else if (mode == ZOOM) {
                    val newDis = ViewUtils.getDistance(event)
                    if (newDis > 100f) { //防止禁点缩放过大
                        // The ratio is taken against the spacing when the second finger went down.
                        mLayoutScale = newDis / oldDis
                    }
                }
            }
        }
        invalidate()
        return true
    }

    /**
     * Entries 2 and 5 of a 3x3 matrix are its X and Y translation.
     */
    private fun getMatrixValue() {
        mMatrix.getValues(values)
        offsetX = values[2]
        offsetY = values[5]
    }

    /**
     * Reports whether the posted position comes from a release rather than an ongoing move.
     */
    private var mTrigger = false
}
