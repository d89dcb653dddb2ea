/*
 * Shows an image inside the view and lets the user drag it by translating a single image matrix.
 * Positioning is done by a Handler message 0, which either centres the drawable or restores a
 * saved start point from AppShareData; refreshView sends it several times after creation, and
 * center() sends it on demand. Touch events feed finger deltas through mPostTranslate, which
 * checks the old offsets against the view bounds or a y range. wrapLimitFrame undoes a move that
 * leaves the optional limit frame. Every draw reads back the matrix translation and posts it on an
 * event bus.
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

class DragImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * All positioning accumulates here via postTranslate, and it is assigned to imageMatrix after
     * each change.
     */
    private val mMatrix = Matrix()
    /**
     * Cached translation of mMatrix, refreshed by getMatrixValue before each use, so it can lag
     * behind the matrix between calls.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * Filled only by the handler, so these stay 0 until the first positioning message has run with
     * a drawable set.
     */
    private var mDrawableWidth = 0
    private var mDrawableHeight = 0
    private var mViewWidth = 0
    private var mViewHeight = 0

    /**
     * When true, the y offset is checked against rangStartY..rangEndY instead of the view height,
     * and the default start y is mStartY.
     */
    var scopeLimitation = false
    private var rangMinX = 0 //范围最小值 x
    private var rangMinY = 0 //范围最小值 y
    /**
     * With scopeLimitation on, the y offset is compared against this value and rangEndY in
     * mPostTranslate.
     */
    private var rangStartY = 250f //范围最小值 y
    private var rangEndY = 750f //范围最大值 y
    /**
     * Default y used instead of vertical centring when scopeLimitation is on and no start point is
     * saved.
     */
    private var mStartY = 441F //默认贴图开始坐标-y
    var viewFocus = false

    private val startPoint = PointF()
    private val movePointF = PointF()
    private val mPaint = Paint()
    /**
     * Matrix.getValues fills nine entries; indices 2 and 5 are the x and y translation.
     */
    private var values = FloatArray(9)
    var dragLimitFrame: DragLimitFrame? = null

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the view, which
     * lets the Timer thread in refreshView post to it.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = Handler { msg ->
        when (msg.what) {
            // Centres the drawable, or places it at AppShareData.previewStartPoint when that point
            // is not (-1, -1). Skipped while no drawable is set.
            0 -> {
                //获取到图片资源
                val d = drawable ?: return@Handler false
                mDrawableWidth = d.intrinsicWidth
                mDrawableHeight = d.intrinsicHeight

                mViewWidth = width
                mViewHeight = height
                // Centring offsets; for a 1080 wide view and a 480 wide drawable, dx = 300.
                val dx = (mViewWidth - mDrawableWidth) / 2
                val dy = (mViewHeight - mDrawableHeight) / 2
                // Reads the current translation so each postTranslate below moves by target minus
                // current, not by the target itself.
                getMatrixValue(0)

                mLog(
                    "(dx,dy)=($dx,$dy) --previewStartPoint:${AppShareData.previewStartPoint} --scopeLimitation:$scopeLimitation",
                    "起始坐标"
                )
                // A drawable wider than the view gives a negative dx; only an error is logged and
                // the matrix is left untouched.
                if (dx < 0) {
                    mLogE("坐标数据出错", "起始坐标")
                } else {
                    if (AppShareData.previewStartPoint.x == -1 && AppShareData.previewStartPoint.y == -1) {
                        if (scopeLimitation) {
                            mLog("第三轴的情况--dx:$dx --dy:$dy", "起始坐标")
                            // Example: offsetX 0, offsetY 0, dx 300 moves by (300, 441), placing
                            // the image at x 300 and y mStartY.
                            if (dx.toFloat() != offsetX || mStartY != offsetY) {
                                mMatrix.postTranslate(
                                    (dx - offsetX),
                                    (mStartY - offsetY)
                                )
                            }
                        } else {
                            if (dx.toFloat() != offsetX || dy.toFloat() != offsetY) {
                                mLog("2--dx:$dx --dy:$dy", "起始坐标")
                                mMatrix.postTranslate(
                                    (dx - offsetX),
                                    (dy - offsetY)
                                )
                            }
                        }
                    } else {
                        // Already at the saved point, so nothing is moved and repeated messages do
                        // no work.
                        if (offsetX == AppShareData.previewStartPoint.x.toFloat() && offsetY == AppShareData.previewStartPoint.y.toFloat()) {
                            mLog("4--dx:$dx --dy:$dy", "起始坐标")
                        } else {
                            mLog("3--dx:$dx --dy:$dy", "起始坐标")
                            if (scopeLimitation) {
                                // A saved y outside 250..750 is replaced by 441 and the start
                                // point is reset to (dx, 441) before it is applied.
                                if (AppShareData.yCoordinate < 250F) {
                                    AppShareData.yCoordinate = 441F
                                    AppShareData.previewStartPoint.set(dx, 441)
                                }
                                if (AppShareData.yCoordinate > 750F) {
                                    AppShareData.yCoordinate = 441F
                                    AppShareData.previewStartPoint.set(dx, 441)
                                }
                            }
                            mMatrix.postTranslate(
                                AppShareData.previewStartPoint.x.toFloat() - offsetX,
                                AppShareData.previewStartPoint.y.toFloat() - offsetY
                            )
                        }
                    }
                    imageMatrix = mMatrix
                }
            }
        }
        invalidate()
        false
    }

    /**
     * 是否允许拖动
     */
    var allowToDrag = true
    /**
     * Drag deltas during ACTION_MOVE are divided by this, so a 40 px finger move shifts the image
     * 10 px.
     */
    private val scale = 4F

    init {
        mPaint.color = Color.parseColor("#f2f0ec")
        mPaint.strokeWidth = 1f
        viewFocus = false
        // Starts the five delayed positioning messages.
        refreshView()
        //只有L3设备使用拖动限制框
        if (DeviceVersionUtil.isL3Device()) {
            // Without a frame, wrapLimitFrame never restores a move.
            dragLimitFrame = DragLimitFrame()
        }
    }

    /**
     * Copies the matrix translation into offsetX and offsetY; the tag argument only appears in the
     * log.
     */
    private fun getMatrixValue(tag: Int) {
        mMatrix.getValues(values)
        offsetX = values[2]
        offsetY = values[5]
        mLog("getMatrixValue --tag:${tag} offsetX:${offsetX} --offsetY:${offsetY} --", "起始坐标")

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dragLimitFrame?.updatePath {
            reset()
            // The frame path is an oval ten times the frame constants in size, centred in the new
            // view size.
            val ovalWidth = DragLimitFrame.LIMIT_OVAL_WIDTH * 10
            val ovalHeight = DragLimitFrame.LIMIT_OVAL_HEIGHT * 10
            val ovalX = (w - ovalWidth) / 2f
            val ovalY = (h - ovalHeight) / 2f
            addOval(
                ovalX,
                ovalY,
                ovalX + ovalWidth,
                ovalY + ovalHeight,
                Path.Direction.CW
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Drawn before super.onDraw, so the image is painted over the frame.
        dragLimitFrame?.draw(canvas)
        super.onDraw(canvas)
        // Each redraw publishes the current translation, truncated to int, as the preview
        // position.
        getMatrixValue(0)
        LiveEventBus.get<ContinuityToPreview>("ContinuityToPreview")
            .post(ContinuityToPreview(Point(offsetX.toInt(), offsetY.toInt())))
    }

    /**
     * 用于初始化刷新View
     */
    private fun refreshView() {
        // Sends message 0 at 100, 200, 300, 400 and 500 ms; the sixth tick, at 600 ms, cancels the
        // timer.
        val timer = Timer()
        var sendCount = 0
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (sendCount < 5) {
                    val msg = Message.obtain()
                    msg.what = 0
                    mHandler.sendMessage(msg)
                } else {
                    timer.cancel()
                }
                sendCount++
            }
        }, 100, 100)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the event unconsumed, so a later MOVE or UP is not delivered to
        // this view.
        if (!allowToDrag) {
            return false // 禁止拖动时不处理事件
        }
        // These shared flags are set on every handled event, including DOWN.
        AppShareData.laserEtHasFocus = false
        AppShareData.initPrintData = true
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                viewFocus = true
                startPoint.set(event.x, event.y)
                movePointF.set(0f, 0f)
                // With a zero move this only applies the bound corrections to the current offset.
                mPostTranslate(1)
            }

            MotionEvent.ACTION_MOVE -> {
                viewFocus = true
                wrapLimitFrame {
                    // Delta since the previous event, divided by scale; startPoint then advances
                    // so the next delta is incremental.
                    movePointF.set(
                        (event.x - startPoint.x) / scale, (event.y - startPoint.y) / scale
                    )
                    mPostTranslate(2)
                    startPoint.set(event.x, event.y)
                }
            }

            MotionEvent.ACTION_UP -> {
                viewFocus = false
                wrapLimitFrame {
                    // Unlike MOVE, the delta on release is not divided by scale; a last point of
                    // 100 and an up at 108 moves by 8.
                    movePointF.set(event.x - startPoint.x, event.y - startPoint.y)
                    mPostTranslate(3)
                    startPoint.set(event.x, event.y)
                }
            }
        }
        imageMatrix = mMatrix
        invalidate()
        return true
    }

    /**
     * 封装frame边界检测逻辑
     */
    fun wrapLimitFrame(action: () -> Unit) {
        // Snapshots taken before the action so an out-of-frame result can be rolled back fully.
        val oldMovePoint = PointF(movePointF.x, movePointF.y)
        val oldStartPoint = PointF(startPoint.x, startPoint.y)
        val oldMatrix = Matrix(mMatrix)
        action()
        val rect = RectF()
        // Mapping an empty rect yields the translated top-left corner; its size is then set to the
        // drawable's intrinsic size, ignoring any matrix scale.
        mMatrix.mapRect(rect)
        rect.right = rect.left + mDrawableWidth
        rect.bottom = rect.top + mDrawableHeight
        if (dragLimitFrame?.isOutOfFrame(rect) == true) {
            movePointF.set(oldMovePoint.x, oldMovePoint.y)
            startPoint.set(oldStartPoint.x, oldStartPoint.y)
            mMatrix.set(oldMatrix)
        }
    }

    /**
     * Offsets are read once at the start, so every condition below tests the position before any
     * translation in this call.
     */
    private fun mPostTranslate(tag: Int) {
        getMatrixValue(0)
        // The x checks use rangMinX and the room left in the view, mViewWidth - mDrawableWidth, as
        // bounds.
        if (offsetX >= rangMinX) {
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
        // The y checks use rangStartY..rangEndY here and 0..(mViewHeight - mDrawableHeight)
        // otherwise.
        if (scopeLimitation) {
            if (offsetY >= rangStartY) {
                mMatrix.postTranslate(movePointF.x, movePointF.y)
            }
            if (offsetY < rangStartY) {
                mMatrix.postTranslate(movePointF.x, -offsetY + rangStartY)
            }
            if (offsetY > rangEndY) {
                mMatrix.postTranslate(movePointF.x, -offsetY + rangEndY)
            }
        } else {
            if (offsetY >= rangMinY) {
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
        mLog("tag:${tag}  offsetX:$offsetX --offsetY:$offsetY --movePointF:$movePointF")
    }

    /**
     * 将贴图置于屏幕中央，调用此方法
     */
    fun center() {
        // Queued rather than run directly, so positioning happens on the handler's thread after
        // any pending work.
        val msg = Message.obtain()
        msg.what = 0
        mHandler.sendMessage(msg)
    }


    /**
     * Clears queued positioning messages so none run after the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 移除 Handler 中的所有消息
        mHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val TAG = "DragImageView"

        /**
         * Info logging with this class's tag unless another one is given.
         */
        private fun mLog(content: String, tag: String = TAG) {
            LogUtil.i(content, tag = tag)
        }

        private fun mLogE(content: String, tag: String = TAG) {
            LogUtil.e(content, tag = tag)
        }
    }
}
