/*
 * A draggable image view that moves its drawable by translating the image matrix. It keeps the
 * drawable inside the view, or inside a vertical band when scopeLimitation is on, and can reject
 * moves that leave an oval frame. At construction a timer posts five handler messages; each one
 * reads the drawable and view sizes and places the image at the centre, at a fixed vertical start,
 * or at the shared preview start point. Touch moves go through mPostTranslate (and wrapLimitFrame
 * for moves and lifts), and every onDraw posts the current translation on the event bus as a
 * ContinuityToPreview point.
 */
package com.galtenix.l1.hiprint.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.datas.ContinuityToPreview
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Timer
import java.util.TimerTask

class DragImageView4 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(
    context, attrs, defStyleAttr
) {
    /**
     * Created only on L3 devices in initData, or supplied through the setter; while null, no frame
     * is drawn and no move is rejected.
     */
    private var dragLimitFrame: DragLimitFrame? = null
    private var mDrawableWidth = 0//原始绘制的宽度
    private var mDrawableHeight = 0//原始绘制的高度
    private var rangMinX = 0//最左边不超过控件多少
    private var rangMinY = 0//最上边不超过控件多少
    /**
     * Cached copy of the matrix translation, refreshed only by getMatrixValue, so it holds the
     * position from the last read.
     */
    private var offsetX = 0f//当前偏移的位置
    private var offsetY = 0f//当前偏移的位置

    //是否是纵坐标打印,如果是,
    //上边界不超过控件纵坐标的上方rangStartY,下边界不超过控件纵坐标的上方rangEndY。
    private var scopeLimitation = false

    var viewFocus = false

    /**
     * These stay 0 until the first handler message runs.
     */
    private var mViewWidth = 0//初始绘制的宽度
    private var mViewHeight = 0//初始绘制的高度
    private val mMatrix = Matrix()
    private val startPoint = PointF()
    /**
     * In scopeLimitation mode the vertical offset is clamped to rangStartY..rangEndY, and mStartY
     * is the initial vertical offset.
     */
    private var rangStartY = 250f
    private var rangEndY = 750f
    private var mStartY = 441f
    private val movePointF = PointF()
    private val mPaint = Paint()
    private var values = FloatArray(9)
    /**
     * Each translation is posted relative to the current offsets, so the image lands exactly at
     * the target and repeated messages do not add up. Example: width 1000 and drawable width 400
     * give dx 300; from offsetX 120 the post adds 180. A negative dx (drawable wider than the
     * view) only logs an error.
     */
    private val mHandler = Handler { msg: Message ->
        if (msg.what == 0) {
            //初始化drawable的长，宽
            mDrawableWidth = drawable.intrinsicWidth
            mDrawableHeight = drawable.intrinsicHeight

            //初始化view的长、高
            mViewWidth = width
            mViewHeight = height

            //初始化控件的位置
            val dx = (width - mDrawableWidth) / 2
            val dy = (height - mDrawableHeight) / 2
            getMatrixValue()
            mLog(
                "(dx,dy)=($dx,$dy)" +
                        " --previewStartPoint:${AppShareData.previewStartPoint}" +
                        " --scopeLimitation:$scopeLimitation",
                "起始坐标"
            )
            if (dx >= 0) {
                // A previewStartPoint of (-1,-1) is treated as no saved position, so the image is
                // placed from dx/dy instead.
                if (AppShareData.previewStartPoint.x == -1 && AppShareData.previewStartPoint.y == -1) {
                    if (scopeLimitation) {//这个是第三轴 x坐标的
                        mLog("第三轴的情况--dx:$dx --dy:$dy", "起始坐标")
                        if (dx.toFloat() != offsetX || offsetY != mStartY) {
                            mMatrix.postTranslate(dx.toFloat() - offsetX, mStartY - offsetY)
                        }
                    } else {
                        if (dx.toFloat() != offsetX || dy.toFloat() != offsetY) {
                            mLog("2--dx:$dx --dy:$dy", "起始坐标")
                            mMatrix.postTranslate(dx.toFloat() - offsetX, dy.toFloat() - offsetY)
                        }
                    }
                } else {
                    // Already at the saved point, so nothing is moved.
                    if (offsetX == AppShareData.previewStartPoint.x.toFloat() && offsetY == AppShareData.previewStartPoint.y.toFloat()) {
                        mLog("4--dx:$dx --dy:$dy", "起始坐标")
                    } else {
                        mLog("3--dx:$dx --dy:$dy", "起始坐标")
                        if (scopeLimitation) {
                            // A saved vertical coordinate outside 250..750 is reset to 441, and
                            // the saved point becomes (dx, 441) before it is applied.
                            if (AppShareData.yCoordinate < 250) {
                                AppShareData.yCoordinate = 441f
                                AppShareData.previewStartPoint[dx] = 441
                            }
                            if (AppShareData.yCoordinate > 750) {
                                AppShareData.yCoordinate = 441f
                                AppShareData.previewStartPoint[dx] = 441
                            }
                        }
                        mMatrix.postTranslate(
                            AppShareData.previewStartPoint.x.toFloat() - offsetX, AppShareData.previewStartPoint.y.toFloat() - offsetY
                        )
                    }
                }
                imageMatrix = mMatrix
            } else {
                mLogE("坐标数据出错", "起始坐标")
            }
        }
        // Runs for every message. Returning false leaves the message unhandled by the callback.
        invalidate()
        false
    }
    /**
     * Move deltas are divided by this, so a 40 px finger move shifts the image 10 px.
     */
    private val scale = 4f

    //是否是纵坐标打印
    fun getScopeLimitation(): Boolean {
        return scopeLimitation
    }

    fun setScopeLimitation(scopeLimitation: Boolean) {
        this.scopeLimitation = scopeLimitation
    }

    private fun initData(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        mPaint.color = Color.parseColor("#f2f0ec")
        mPaint.strokeWidth = 1f
        viewFocus = false
        // Started from init, so placement waits until layout has likely given the view a size.
        refreshView()
        if (DeviceVersionUtil.isL3Device()) {
            dragLimitFrame = DragLimitFrame()
        }
    }

    //读取矩阵当前的平移量
    private fun getMatrixValue(tag: Int = 0) {
        mMatrix.getValues(values)
        offsetX = values[Matrix.MTRANS_X]
        offsetY = values[Matrix.MTRANS_Y]
        mLog("getMatrixValue --tag:$tag offsetX:$offsetX --offsetY:$offsetY --", "起始坐标")
    }

    fun getDragLimitFrame(): DragLimitFrame? {
        return dragLimitFrame
    }

    fun setDragLimitFrame(dragLimitFrame: DragLimitFrame?) {
        this.dragLimitFrame = dragLimitFrame
    }

    /**
     * Rebuilds the limit frame as a 900×600 oval centred in the new size. For example, w=1080 and
     * h=800 give the oval (90,100)-(990,700).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dragLimitFrame?.updatePath {
            reset()
            val kW = 900f
            val kH = 600f
            val ovalLeft = (w - kW) / 2f
            val ovalTop = (h - kH) / 2f
            addOval(ovalLeft, ovalTop, ovalLeft + kW, ovalTop + kH, Path.Direction.CW)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The frame is drawn first, so it sits beneath the image.
        dragLimitFrame?.draw(canvas)
        super.onDraw(canvas)

        // Publishes the translation truncated to integers on every draw, keeping the preview in
        // step.
        getMatrixValue()
        //同步偏移坐标到预览界面
        LiveEventBus.get<ContinuityToPreview>("ContinuityToPreview")
            .post(ContinuityToPreview(Point(offsetX.toInt(), offsetY.toInt())))
    }

    /**
     * The task runs every 100 ms starting at 100 ms. Its first five runs post message 0, and the
     * sixth cancels the timer. The handler runs the placement on the thread that built the view,
     * not on the timer thread.
     */
    private fun refreshView() {
        var num = 0
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (num < 5) {
                    val message = Message.obtain()
                    message.what = 0
                    mHandler.sendMessage(message)
                } else {
                    timer.cancel()
                }
                num++
            }
        }, 100, 100)
    }

    private var allowToDrag = true

    fun getAllowToDrag(): Boolean {
        return allowToDrag
    }

    fun setAllowToDrag(allowToDrag: Boolean) {
        this.allowToDrag = allowToDrag
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture unconsumed while dragging is disabled.
        if (!allowToDrag) {
            return false
        }
        AppShareData.laserEtHasFocus = false
        AppShareData.initPrintData = true
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                viewFocus = true
                startPoint[event.x] = event.y
                // DOWN posts a zero move, so mPostTranslate only clamps the current position.
                movePointF[0f] = 0f
                mPostTranslate(1)
            }

            MotionEvent.ACTION_MOVE -> {
                viewFocus = true
                wrapLimitFrame {
                    // Each move applies the scaled delta since the previous event and then resets
                    // the anchor.
                    movePointF[(event.x - startPoint.x) / scale] = (event.y - startPoint.y) / scale
                    mPostTranslate(2)
                    startPoint[event.x] = event.y
                }
            }

            MotionEvent.ACTION_UP -> {
                viewFocus = false
                wrapLimitFrame {
                    // The lift applies the delta since the last move without dividing by scale.
                    movePointF[event.x - startPoint.x] = event.y - startPoint.y
                    mPostTranslate(3)
                    startPoint[event.x] = event.y
                }
            }
        }
        imageMatrix = mMatrix
        invalidate()
        return true
    }

    /**
     * Snapshots the move, the anchor and the matrix, then runs block. If the frame reports the
     * resulting image bounds out of frame, it restores all three, so the step is discarded.
     */
    fun wrapLimitFrame(block: () -> Unit) {
        val bakMovePointF = PointF(movePointF.x, movePointF.y)
        val bakStartPoint = PointF(startPoint.x, startPoint.y)
        val bakMatrix = Matrix(mMatrix)
        block()

        val imgBounds = RectF()
        // Only translations are posted, so mapping the empty rect gives the image origin. The
        // drawable size is then added to get the full bounds.
        mMatrix.mapRect(imgBounds)
        imgBounds.right = imgBounds.left + mDrawableWidth
        imgBounds.bottom = imgBounds.top + mDrawableHeight

        dragLimitFrame?.apply {
            if (isOutOfFrame(imgBounds)) {
                movePointF[bakMovePointF.x] = bakMovePointF.y
                startPoint[bakStartPoint.x] = bakStartPoint.y
                mMatrix.set(bakMatrix)
            }
        }
    }

    /**
     * The offsets are read once, so every test compares against the position before this call.
     * Each branch that matches posts its own translation with both movePointF components. Example:
     * offsetX -20 matches the second test and posts +20 horizontally, moving the left edge back to
     * 0.
     */
    private fun mPostTranslate(tag: Int) {
        getMatrixValue();
        if (offsetX >= rangMinX) {//图片左边超出控件位置，向左边拉
            mMatrix.postTranslate(movePointF.x, movePointF.y)
        }
        if (offsetX < rangMinX) {
            mMatrix.postTranslate(-offsetX, movePointF.y)
        }
        if (offsetX <= mViewWidth - mDrawableWidth) {
            mMatrix.postTranslate(movePointF.x, movePointF.y)
        }
        if (offsetX > mViewWidth - mDrawableWidth) {
            mMatrix.postTranslate(mViewWidth - mDrawableWidth - offsetX, movePointF.y)
        }
        // In this mode only the vertical band is enforced; the lower view edge is not tested.
        if (scopeLimitation) {
            if (offsetY >= rangStartY) {//图片上边超出控件位置，向上拉
                mMatrix.postTranslate(movePointF.x, movePointF.y)
            }
            if (offsetY < rangStartY) {
                mMatrix.postTranslate(movePointF.x, rangStartY - offsetY)
            }
            if (offsetY > rangEndY) {
                mMatrix.postTranslate(movePointF.x, rangEndY - offsetY)
            }
        } else {
            if (offsetY >= rangMinY) {//图片上边超出控件位置，向上拉
                mMatrix.postTranslate(movePointF.x, movePointF.y)
            }
            if (offsetY < rangMinY) {
                mMatrix.postTranslate(movePointF.x, -offsetY)
            }
            if (offsetY <= mViewHeight - mDrawableHeight) {
                mMatrix.postTranslate(movePointF.x, movePointF.y)
            }
            if (offsetY > mViewHeight - mDrawableHeight) {
                mMatrix.postTranslate(movePointF.x, mViewHeight - mDrawableHeight - offsetY)
            }
        }
        mLog("tag:$tag  offsetX:$offsetX --offsetY:$offsetY --movePointF:$movePointF")
    }

    //居中
    fun center() {
        val message = Message.obtain()
        message.what = 0
        mHandler.sendMessage(message)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //销毁界面时移除待处理的消息
        mHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val TAG = "DragImageView"
        private fun mLog(content: String, tag: String = TAG) {
            LogUtil.i(content, tag)
        }

        private fun mLogE(content: String, tag: String = TAG) {
            LogUtil.e(content, tag)
        }
    }

    /**
     * Placed after every property declaration, so all fields are initialised before initData and
     * the timer start.
     */
    init {
        initData(context, attrs, defStyleAttr)
    }
}
