/*
 * Shows an image the user can drag with one finger, keeping its position as a translation in a
 * Matrix that is pushed to imageMatrix after each change. Shortly after construction a Timer fires
 * five ticks, and each tick sends message 0 to mHandler, which centres the image or moves it to
 * AppShareData.previewStartPoint2. On devices where DeviceVersionUtil.isL3Device() is true, a
 * DragLimitFrame oval is drawn behind the image, and any drag step that leaves the image outside
 * the oval is rolled back. Every onDraw reads the matrix translation and posts it through
 * LiveEventBus.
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
import com.galtenix.bluetooth.datas.ContinuityToPreviewByCoordinate2
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import java.util.TimerTask

class DragImageViewCoordinate : AppCompatImageView {
    // 上次的坐标
    private val startPoint = PointF()
    /**
     * Per-event translation handed to mPostTranslate; it is zeroed on ACTION_DOWN, so the press
     * itself adds no movement.
     */
    private val movePointF = PointF()

    constructor(context: Context) : super(context) {
        initData(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initData(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initData(context, attrs, defStyleAttr)
    }

    /**
     * 当前view是否获取焦点
     */
    var viewFocus: Boolean = false

    /**
     * Only mHandler fills these in, so until its first message runs they stay 0 and mPostTranslate
     * and wrapLimitFrame work with a zero-sized image.
     */
    private var mDrawableWidth = 0
    private var mDrawableHeight = 0
    private var mViewWidth = 0
    private var mViewHeight = 0

    //矩阵，用于图片的平移
    private val mMatrix = Matrix()

    //矩阵数据数组
    private val values = FloatArray(9)

    // 当前坐标
    private var offsetX = 0f
    private var offsetY = 0f
    private var rangMinX = 0
    private var rangMinY = 0
    private val mPaint: Paint = Paint()
    /**
     * Runs after the property initializers, so mHandler already exists when refreshView schedules
     * messages to it.
     */
    private fun initData(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        mPaint.color = Color.parseColor("#f2f0ec")
        mPaint.strokeWidth = 1f
        viewFocus = false
        refreshView()
        // On other devices dragLimitFrame stays null, which turns off both the oval drawing and
        // the roll-back in wrapLimitFrame.
        if (DeviceVersionUtil.isL3Device()) {
            dragLimitFrame = DragLimitFrame()
        }
    }

    var dragLimitFrame: DragLimitFrame? = null
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        dragLimitFrame?.updatePath {
            reset()
            // The oval is the limit size times 10, centred in the view. With the defaults 160 by
            // 120 it is 1600 by 1200 px, so in a 2000 by 1400 view left is 200 and top is 100.
            val cWidth = DragLimitFrame.LIMIT_OVAL_WIDTH * 10
            val cHeight = DragLimitFrame.LIMIT_OVAL_HEIGHT * 10 //在Android中，在x轴上的坐标越往右越大，在y轴上的坐标越往下越大
            val left = (w - cWidth) / 2.0f
            val top = (h - cHeight) / 2.0f
            addOval(left, top, left + cWidth, top + cHeight, Path.Direction.CW)
        }
    }

    /**
     * Indices 2 and 5 of the 3x3 values are the x and y translation. Since mMatrix only ever gets
     * translations, that is the image's top-left corner in view pixels.
     */
    private fun getMatrixValue() {
        mMatrix.getValues(values)
        offsetX = values[2]
        offsetY = values[5]
        mLog("onDraw offsetX:$offsetX --offsetY:$offsetY --", "坐标数据")
    }

    override fun onDraw(canvas: Canvas) {
        // 绘製椭圆边框
        dragLimitFrame?.draw(canvas)

        // The frame is drawn first so the image paints over it. Afterwards the offset is truncated
        // to Int, stored in the shared mContinuityToPreviewByCoordinate2 and posted, so this
        // happens on every redraw, including those caused by touch handling.
        super.onDraw(canvas)

        // 获取新的偏移量
        getMatrixValue()
        // 记录偏移量
        mContinuityToPreviewByCoordinate2.startPoint[offsetX.toInt()] = offsetY.toInt()
        // 发送更新事件到预览
        LiveEventBus.get<ContinuityToPreviewByCoordinate2>("ContinuityToPreviewByCoordinate2")
            .post(this.mContinuityToPreviewByCoordinate2)
    }

    // 每隔100ms发送一次定位消息，共5次
    private fun refreshView() {
        // The task runs on the Timer's own thread and only sends messages, so the matrix work
        // happens in mHandler. Messages go out at roughly 100 to 500 ms, and the sixth tick
        // cancels the timer.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            var times: Int = 0
            override fun run() {
                if (times < 5) {
                    val message = Message.obtain()
                    message.what = 0

                    mHandler.sendMessage(message)
                } else {
                    timer.cancel()
                }
                times++
            }
        }, 100, 100)
    }

    // 是否允许拖动
    var allowToDrag: Boolean = true
    /**
     * ACTION_MOVE deltas are divided by this, so a 40 px finger move gives a 10 px step. ACTION_UP
     * uses the raw delta.
     */
    private val scale = 4f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture unconsumed. Otherwise every event clears
        // laserEtHasFocus and sets initPrintData before the action is handled.
        if (!allowToDrag) return false
        AppShareData.laserEtHasFocus = false
        AppShareData.initPrintData = true
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                viewFocus = true
                startPoint[event.x] = event.y
                // The tag passed to mPostTranslate is used only in its log line: 1 for down, 2 for
                // move and 3 for up.
                movePointF[0f] = 0f
                mPostTranslate(1)
            }

            // Each move is measured from the previous event, because startPoint advances after the
            // step. A rolled-back step restores startPoint too, so the next move is measured from
            // the last accepted point.
            MotionEvent.ACTION_MOVE -> wrapLimitFrame {
                movePointF[(event.x - startPoint.x) / scale] =
                    (event.y - startPoint.y) / scale
                mPostTranslate(2)
                startPoint[event.x] = event.y
            }

            MotionEvent.ACTION_UP -> {
                viewFocus = false
                wrapLimitFrame {
                    movePointF[event.x - startPoint.x] = (event.y - startPoint.y)
                    mPostTranslate(3)
                    startPoint[event.x] = event.y
                }
            }

            else -> {}
        }
        imageMatrix = mMatrix
        invalidate()
        return true
    }

    /**
     * 执行平移操作，若图片超出约束边框则还原平移前的数据
     */
    fun wrapLimitFrame(action: () -> Unit) {
        // Snapshots are taken before action() so that a rejected step can put the matrix,
        // movePointF and startPoint back together.
        val startMovePointF = PointF(movePointF.x, movePointF.y)
        val startMStartPoint = PointF(startPoint.x, startPoint.y)
        val startMMatrix = Matrix(mMatrix)
        action()
        val destRectF = RectF()
        // Mapping an empty RectF through a translate-only matrix gives the translated origin, and
        // the drawable size then sets the far edges. For example, translation (300, 200) with a
        // 480 by 360 drawable gives 300,200 to 780,560.
        mMatrix.mapRect(destRectF)
        destRectF.right =
            destRectF.left + mDrawableWidth
        destRectF.bottom =
            destRectF.top + mDrawableHeight
        // Only a true result restores; with a null frame every step is kept.
        dragLimitFrame?.isOutOfFrame(destRectF)?.takeIf { it }?.let {
            // 超出框架边缘，还原数据
            movePointF.set(startMovePointF.x, startMovePointF.y)
            startPoint.set(startMStartPoint.x, startMStartPoint.y)
            mMatrix.set(startMMatrix)
        }
    }

    /**
     * offsetX and offsetY are read once, so every check below compares against the position before
     * this call. Each pair of checks is complementary, so exactly one of each pair runs. A check
     * past a bound moves that axis by the distance back to the bound instead of by movePointF.
     */
    private fun mPostTranslate(tag: Int) {
        getMatrixValue()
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
        mLog(
            "tag:" + tag + "  offsetX:" + offsetX + " --offsetY:" + offsetY + " --movePointF:" + movePointF
        )
    }

    /**
     * Sends the same message 0 as the startup timer, re-running the centre or restore step on
     * demand.
     */
    fun center() {
        val message = Message.obtain()
        message.what = 0
        mHandler.sendMessage(message)
    }

    /**
     * 收到消息后将图片居中，或平移到保存的预览起始点
     */
    val mHandler: Handler =
        Handler(Handler.Callback { msg: Message ->
            if (msg.what == 0) {
                mDrawableWidth = drawable.intrinsicWidth
                mDrawableHeight = drawable.intrinsicHeight
                mViewWidth = width
                mViewHeight = height
                // dx and dy centre the drawable. A 1080-wide view with a 480-wide drawable gives
                // dx 300, and integer division drops any half pixel.
                val dx = (width - mDrawableWidth) / 2
                val dy = (height - mDrawableHeight) / 2
                getMatrixValue()
                // Positioning runs only when the drawable is no wider than the view and strictly
                // shorter than it. Otherwise an error is logged and the matrix is left as it is.
                if (dx >= 0 && dy > 0) {
                    // A value of (-1, -1) means there is no saved position, so the image is
                    // centred. Any other value is used as the absolute top-left target.
                    if (AppShareData.previewStartPoint2.x == -1 && AppShareData.previewStartPoint2.y == -1) {
                        if (offsetX.toFloat() != dx.toFloat() || offsetY.toFloat() != dy.toFloat()) {
                            mLog("2--dx:$dx --dy:$dy", "坐标数据")
                            // Translating by target minus current offset sets an absolute
                            // position, so repeated messages do not accumulate.
                            mMatrix.postTranslate(dx - offsetX, dy - offsetY)
                        }
                    } else {
                        if (offsetX == AppShareData.previewStartPoint2.x.toFloat() && offsetY == AppShareData.previewStartPoint2.y.toFloat()) {
                            mLog("4--dx:$dx --dy:$dy", "坐标数据")
                        } else {
                            mMatrix.postTranslate(
                                AppShareData.previewStartPoint2.x.toFloat() - offsetX,
                                AppShareData.previewStartPoint2.y.toFloat() - offsetY
                            )
                        }
                    }

                    imageMatrix = mMatrix
                } else {
                    mLogE("坐标数据出错", "坐标数据")
                }
            }
            invalidate()
            // Returning false lets the Handler's own handleMessage run as well.
            false
        })

    /**
     * One instance is reused and posted from every onDraw. Its startPoint is (-1, -1) until the
     * first draw.
     */
    private val mContinuityToPreviewByCoordinate2: ContinuityToPreviewByCoordinate2 =
        ContinuityToPreviewByCoordinate2(Point(-1, -1))

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the messages already queued for mHandler when the view leaves the window.
        mHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private val TAG: String = "DragImageView"
        private fun mLog(content: String, tag: String = TAG) {
            LogUtil.i(content, tag)
        }

        private fun mLogE(content: String, tag: String = TAG) {
            LogUtil.e(content, tag)
        }
    }
}
