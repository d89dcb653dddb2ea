/*
 * A drawing view that records finger strokes twice: it draws a smoothed, variable-width trail onto
 * an offscreen bitmap while the finger moves, and it stores each stroke's view-relative points in
 * pathPointDatas. Undo, redo, zoom and centring all work on those stored points and then rebuild
 * the bitmap in drawData as one fixed-width Path, so they replace the smoothed trail. Undo only
 * hides trailing strokes through operateCount, and removeRevokeData deletes them for good before
 * any touch, zoom, centring or export. The bounding box x1, y1, x2, y2 is shared state that each
 * pass over the points rebuilds through initBoundaryValue and setBoundaryValue. pointData exports
 * strokes on a 0..1000 grid, and save writes the bitmap as PNG.
 */
package com.galtenix.creation.ui.handraw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.galtenix.creation.R
import com.galtenix.creation.data.PathPointDataV4
import com.galtenix.creation.data.PathPointDataV4Restoration
import com.galtenix.creation.ui.handraw.point.PointUtil
import com.galtenix.creation.ui.handraw.point.TimedPoint
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.ScreenUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Stack
import kotlin.math.floor

class HandWriteView4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val mPaint: Paint
    private val points: MutableList<TimedPoint> = ArrayList()
    /**
     * Gets the current bitmap reference at each finger lift, so it can hold the same object more
     * than once; clear() empties it.
     */
    private val bitmaps = ArrayList<Bitmap?>()
    /**
     * Pool of spare TimedPoint objects that getNewPoint reuses before allocating new ones.
     */
    private val cachePoints = Stack<TimedPoint>()
    private val pointUtil = PointUtil()
    private var cacheBitmap: Bitmap? = null
    /**
     * Offscreen canvas target, created lazily at the view's size and replaced by clear().
     */
    var bitmap: Bitmap? = null
        private set
    private var mCanvas: Canvas? = null
    /**
     * Only clearBlank reads it, as the colour that counts as empty.
     */
    private val mBackColor = Color.TRANSPARENT
    /**
     * Window width in px, the initial left/top of an empty bounding box and the zoom limit in
     * enlargeData.
     */
    private var maxPx = 984f
    var isSign = false
        private set
    /**
     * Window width in px; touch points are recorded only when both coordinates are strictly
     * between 0 and this value.
     */
    private var maxPoint = 1000 //坐标最大值
    /**
     * Converts px to the 0..1000 grid; with a 1080 px window it is about 0.926, so x = 540 becomes
     * 500.
     */
    private var scale = 1f
    /**
     * Number of trailing strokes hidden by undo; drawing skips them and removeRevokeData deletes
     * them.
     */
    private var operateCount = 0
    private val maximum = 1000.0f //最大值

    init {
        //从xml中获取自定义属性
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HandWriteView)
        // Both widths fall back to 12 px when the layout sets no attribute.
        val mMaxWidth = ta.getDimensionPixelSize(R.styleable.HandWriteView_paintMaxWidth, 12)
        val mMinWidth = ta.getDimensionPixelSize(R.styleable.HandWriteView_paintMinWidth, 12)
        val mPaintColor = ta.getColor(R.styleable.HandWriteView_paintColor, Color.BLACK)

        val windowSize = ScreenUtil.getWindowSize(context)
        maxPoint = windowSize.x
        maxPx = maxPoint * 1f
        // Derived from the window width rather than the view width, so the grid assumes a view
        // about as wide as the screen.
        scale = maximum * 1f / maxPoint

        //设置笔宽
        pointUtil.setWidth(mMinWidth, mMaxWidth)

        //初始化画笔
        mPaint = Paint()
        mPaint.color = mPaintColor //画笔颜色
        // This fixed width is what drawData strokes its Path with; addPoint changes it only for
        // the duration of one segment.
        mPaint.strokeWidth = 12f //画笔宽度
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeJoin = Paint.Join.ROUND

        //最后回收ta
        ta.recycle()
    }

    /**
     * Deletes undone strokes first, then scales each point by scale, truncates it toward zero and
     * clamps it to 0..1000. The bounding box is rebuilt in grid units here, so bmpLeft() and the
     * other getters return grid values until another pass rebuilds it in px.
     */
    val pointData: ArrayList<ArrayList<Point>>
        get() {

            //清除已撤销的线条
            removeRevokeData()

            val arrayList = ArrayList<ArrayList<Point>>()
            initBoundaryValue()
            var i = 0
            val size = pathPointDatas.size
            while (i < size) {
                val pointArray = ArrayList<Point>()
                val pathPointDataVOS = pathPointDatas[i]
                var j = 0
                val size2 = pathPointDataVOS.size
                while (j < size2) {
                    val pathPointDataVO = pathPointDataVOS[j]
                    var x: Int = (pathPointDataVO.xPoint * scale).toInt()
                    if (x <= 0) {
                        x = 0
                    }
                    if (x >= 1000) {
                        x = 1000
                    }
                    var y: Int = (pathPointDataVO.yPoint * scale).toInt()
                    if (y <= 0) {
                        y = 0
                    }
                    if (y >= 1000) {
                        y = 1000
                    }
                    //存储边界值
                    setBoundaryValue(x.toFloat(), y.toFloat())
                    if (x1 < 0 || y1 < 0 || x2 > 1000 || y2 > 1000) {
                        LogUtil.e(TAG, "数据出错：" + "x1:" + x1 + " --y1:" + y1 + " --x2:" + x2 + " --y2:" + y2)
                    }
                    pointArray.add(Point(x, y))
                    j++
                }
                // Strokes left empty are logged and kept out of the result.
                if (pointArray.isNotEmpty()) {
                    arrayList.add(pointArray)
                } else {
                    LogUtil.e(TAG, "pointArray is empty.")
                }
                i++
            }
            return arrayList
        }

    /**
     * Left edge of the bounding box, rebuilt by every pass over the points.
     */
    private var x1 = 0f //矩形左上角的x坐标

    /**
     * These getters return the bounding box from the most recent rebuild and do not recompute it.
     */
    fun bmpTop(): Float {
        return y1
    }

    fun bmpBottom(): Float {
        return y2
    }

    fun bmpLeft(): Float {
        return x1
    }

    fun bmpRight(): Float {
        return x2
    }

    fun bmpWidth(): Float {
        return dWight
    }

    fun bmpHeight(): Float {
        return dHigh
    }

    /**
     * Because 100 / scale equals maxPoint / 10, the result is the longer box side divided by 10.
     * For example, with maxPoint 1080 and a 540 px side: 540 / 1080 × 108 = 54.
     */
    private fun currentDimensions(): Float {
        var currentDimensions = if (bmpWidth() < bmpHeight()) bmpHeight() / maxPoint else bmpWidth() / maxPoint
        currentDimensions = currentDimensions * (100 / scale)
        return currentDimensions
    }

    /**
     * 撤销，回退
     */
    fun cancelOneLine() {
        // A pending zoom offset is dropped so a later narrowData scales instead of shifting back.
        minPX = 0f
        // Hides one more trailing stroke, but never more than the stored count.
        if (operateCount < pathPointDatas.size) {
            operateCount++
        }
        drawData()
    }

    /**
     * 重做
     */
    fun resetOneLine() {
        minPX = 0f
        // Shows one hidden stroke again; redo works only until removeRevokeData deletes the hidden
        // strokes.
        if (operateCount <= 0) {
            operateCount = 0
        } else {
            operateCount--
        }
        drawData()
    }

    /**
     * Last view-relative touch position, used to skip events that did not move.
     */
    private var yPoint = 0f //Y轴上的点
    private var xPoint = 0f //X轴上的点
    /**
     * Offset added to both axes by zoomInAndOutData; enlargeData sets it when growing would pass
     * maxPx.
     */
    private var minPX = 0f

    //放大
    fun enlargeData() {

        //清除已撤销的线条
        removeRevokeData()

        // Grows by 10% about the origin (0,0), not about the drawing's centre.
        var f = 1.0f
        f += 0.1f
        LogUtil.i(TAG, "放大之前的数据:(x1,y1):($x1,$y1) -- (x2,y2):($x2,$y2)")
        minPX = 0f
        // If 10% growth would reach maxPx, the points are shifted instead so the larger far edge
        // lands on maxPx. With maxPx 1080, x2 1000 and y2 800, 1100 ≥ 1080, so every point moves
        // by +80 on both axes.
        if (x2 * f >= maxPx || y2 * f >= maxPx) {
            f = 1.0f
            minPX = if (x2 > y2) maxPx - x2 else maxPx - y2
        }
        zoomInAndOutData(f)
        LogUtil.i(TAG, "放大之后的数据:(x1,y1):($x1,$y1) -- (x2,y2):($x2,$y2)")
        drawData()
    }

    //缩小
    fun narrowData() {


        //清除已撤销的线条
        removeRevokeData()

        var f = 1.0f
        // A shift left by the last clamped enlargeData is undone first by negating it; otherwise
        // the points shrink by 10% about the origin, so (500, 400) becomes (450, 360).
        if (minPX > 0) {
            minPX *= -1
            zoomInAndOutData(f)
            minPX = 0f
        } else {
            if (f > 0.1f) {
                f -= 0.1f
            }
            zoomInAndOutData(f)
        }
        drawData()
    }

    /*
    缩放
    f=1为原尺寸,0-1为缩小,>1为放大
     */
    private fun zoomInAndOutData(f: Float) {
        initBoundaryValue()
        for (pathPointDataVOS in pathPointDatas) {
            for (pathPointDataVO in pathPointDataVOS) {
                pathPointDataVO.xPoint = pathPointDataVO.xPoint * f + minPX
                pathPointDataVO.yPoint = pathPointDataVO.yPoint * f + minPX
                //存储边界值
                setBoundaryValue(pathPointDataVO.xPoint, pathPointDataVO.yPoint)
            }
        }
    }

    private fun initBoundaryValue() {
        // The box starts inverted so the first setBoundaryValue call takes the first point as both
        // corners.
        x1 = maxPx
        y1 = maxPx
        x2 = 0f
        y2 = 0f
        dWight = 0f
        dHigh = 0f
    }

    /**
     * Widens the box to include the point and refreshes the width and height after each call.
     */
    private fun setBoundaryValue(x: Float, y: Float) {
        if (x < x1) {
            x1 = x
        }
        if (y < y1) {
            y1 = y
        }
        if (x > x2) {
            x2 = x
        }
        if (y > y2) {
            y2 = y
        }
        dWight = x2 - x1
        dHigh = y2 - y1
    }

    /**
     * Rebuilds the box from the stored points without moving them.
     */
    private fun initBoundaryValueAfterDraw() {
        initBoundaryValue()
        for (pathPointDataVOS in pathPointDatas) {
            for (pathPointDataVO in pathPointDataVOS) {
                pathPointDataVO.xPoint = pathPointDataVO.xPoint
                pathPointDataVO.yPoint = pathPointDataVO.yPoint
                //存储边界值
                setBoundaryValue(pathPointDataVO.xPoint, pathPointDataVO.yPoint)
            }
        }
        // With no points, this leaves the width and height at -maxPx, because the edges keep their
        // inverted start values.
        dWight = x2 - x1
        dHigh = y2 - y1
    }

    private var dHigh = 0f //矩形框的高
    private var dWight = 0f //矩形框的宽

    private var x2 = 0f //矩形右下角的x坐标
    private var y1 = 0f //矩形左上角的y坐标
    private var y2 = 0f //矩形右下角的y坐标

    /**
     * Rebuilds the bitmap from the visible strokes, which are all but the last operateCount.
     * Nothing is cleared when there are no stored strokes.
     */
    private fun drawData() {
        if (pathPointDatas.isNotEmpty()) {
            val path = Path()
            // clear() resets isSign, so it is saved and restored around the call.
            val signed = isSign
            clear()
            isSign = signed
            ensureSignatureBitmap()
            var i = 0
            val size = pathPointDatas.size - operateCount
            while (i < size) {
                val pathPointDataVOS = pathPointDatas[i]
                var j = 0
                val size2 = pathPointDataVOS.size
                while (j < size2) {
                    val pathPointDataVO = pathPointDataVOS[j]
                    // Each stroke starts with moveTo, so separate strokes are not joined by a
                    // line.
                    if (j == 0) {
                        path.moveTo(pathPointDataVO.xPoint, pathPointDataVO.yPoint)
                    } else {
                        path.lineTo(pathPointDataVO.xPoint, pathPointDataVO.yPoint)
                    }
                    j++
                }
                i++
            }
            // All strokes are drawn in one call at the paint's current fixed width, without the
            // per-point widths of live drawing.
            mCanvas!!.drawPath(path, mPaint)
            invalidate()
        } else {
            LogUtil.e(TAG, "没有数据")
        }
    }


    /**
     * Draws each visible stored point as a separate dot. It neither preserves isSign nor calls
     * invalidate.
     */
    private fun drawData2() {
        if (pathPointDatas.isNotEmpty()) {
            clear()
            ensureSignatureBitmap()
            var i = 0
            val size = pathPointDatas.size - operateCount
            while (i < size) {
                val pathPointDataVOS = pathPointDatas[i]
                var j = 0
                val size2 = pathPointDataVOS.size
                while (j < size2) {
                    val pathPointDataVO = pathPointDataVOS[j]
                    mCanvas!!.drawPoint(
                        pathPointDataVO.xPoint,
                        pathPointDataVO.yPoint,
                        mPaint
                    )
                    j++
                }
                i++
            }
        } else {
            LogUtil.e(TAG, "没有数据")
        }
    }

    /**
     * Completed strokes in view px, oldest first; undo counts from the end.
     */
    private val pathPointDatas = ArrayList<ArrayList<PathPointDataV4>>()
    /**
     * Stroke being drawn; it moves into pathPointDatas when the finger lifts or leaves the area.
     */
    private var pathPointData: ArrayList<PathPointDataV4> = ArrayList()

    /**
     * 移动的次数
     */
    private var translationCount = 0
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        // A cancelled gesture is ignored, and the points gathered so far stay in pathPointData.
        if(MotionEvent.ACTION_CANCEL==action){
            return false
        }

        //获取自定义view在屏幕上的位置
        val location = IntArray(2)
        getLocationOnScreen(location)
        val x: Float = location[0].toFloat()
        val y: Float = location[1].toFloat()

        val x2: Float = event.rawX
        val y2: Float = event.rawY
        // Recorded points use raw screen position minus the view's on-screen origin, while the
        // live trail uses event.x and event.y.
        val wData = x2 - x
        val hData = y2 - y

        val currentX = event.x
        val currentY = event.y
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                //父布局不拦截事件，自己处理
                parent.requestDisallowInterceptTouchEvent(true)
                // The touch-down point starts the smoothing window but is not recorded; recording
                // begins with the first move.
                points.clear()
                addPoint(getNewPoint(currentX, currentY))
                //清除已撤销的线条
                removeRevokeData()
            }
            MotionEvent.ACTION_MOVE -> {
                // Repeated events at the same position add no point.
                if (wData != xPoint || hData != yPoint) {
                    val width = right - left
                    val height = bottom - top
                    if (wData > 0 && wData < maxPoint && hData > 0 && hData < maxPoint) {
                        pathPointData.add(PathPointDataV4(wData, hData))
                    }
                    //判断数据是否越界，越界则结束当前线条
                    if (wData <= 0 || wData >= width || hData <= 0 || hData >= height || wData >= maxPoint || hData >= maxPoint) {
                        if (pathPointData.isNotEmpty()) {
                            pathPointDatas.add(pathPointData)
                            pathPointData = ArrayList()
                        }
                    }
                }
                addPoint(getNewPoint(currentX, currentY))
            }
            MotionEvent.ACTION_UP -> {

                if (wData != xPoint || hData != yPoint) {
                    var isInRange = false
                    if (wData > 0 && wData < maxPoint && hData > 0 && hData < maxPoint) {
                        pathPointData.add(PathPointDataV4(wData, hData))
                        isInRange = true
                    }
                    if (!isInRange) {
                        Log.w(TAG, "数据越界了wData:$wData ---hData:$hData")
                    }
                }
                // The stroke is stored only when it has at least one point, so undo counts only
                // drawn lines.
                if (pathPointData.isNotEmpty()) pathPointDatas.add(pathPointData)
                pathPointData = ArrayList()
                initBoundaryValueAfterDraw()
                // Marks that something has been drawn; clear() resets it.
                isSign = true
                cacheBitmap = bitmap
                if (cacheBitmap != null) {
                    bitmaps.add(cacheBitmap)
                }
                // Feeds the lift point into the smoother so the last segment is drawn.
                addPoint(getNewPoint(currentX, currentY))
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Saved for every action, including down, so the first move is compared with the
        // touch-down position.
        xPoint = wData
        yPoint = hData
        invalidate()
        return true
    }

    /**
     * 是否是移动数据
     */
    private fun removeRevokeData(isTranslation: Boolean = false) {
        if (!isTranslation) {
            translationCount = 0
        }
        var i1 = 0
        // Size is read once; removing from the end leaves the lower indices valid. For example,
        // with 5 strokes and operateCount 2, indices 4 and then 3 are removed.
        val size = pathPointDatas.size
        while (i1 < operateCount) {
            val index = size - i1 - 1
            if (index >= 0) {
                pathPointDatas.removeAt(index)
            } else {
                LogUtil.e(TAG, "index：" + index)
            }
            i1++
            if (i1 == operateCount) {
                operateCount = 0
            }
        }
        initBoundaryValueAfterDraw()
    }

    /**
     * Returns a pooled point moved to (x, y), or a new one when the pool is empty.
     */
    private fun getNewPoint(x: Float, y: Float): TimedPoint {
        return if (cachePoints.empty()) {
            TimedPoint(x, y)
        } else {
            cachePoints.pop().set(x, y)
        }
    }

    private fun recyclePoint(point: TimedPoint) {
        cachePoints.push(point)
    }

    /**
     * The bitmap is drawn unscaled at the top-left corner.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (bitmap != null) {
            canvas.drawBitmap(bitmap!!, 0f, 0f, null)
        }
    }

    /**
     * Keeps a window of four touch points and, once it is full, draws the segment between the
     * middle two as a cubic curve. The control points are the middle points pushed along a quarter
     * of the neighbouring chords.
     */
    private fun addPoint(point: TimedPoint) {
        points.add(point)
        if (points.size > 3) {
            ensureSignatureBitmap()
            val startPoint = points[0]
            val cp1 = points[1]
            val cp2 = points[2]
            val endPoint = points[3]
            val x1 = cp1.x + (cp2.x - startPoint.x) / 4
            val y1 = cp1.y + (cp2.y - startPoint.y) / 4
            val x2 = cp2.x - (endPoint.x - cp1.x) / 4
            val y2 = cp2.y - (endPoint.y - cp1.y) / 4
            pointUtil.set(
                cp1,
                getNewPoint(x1, y1),
                getNewPoint(x2, y2),
                cp2
            )
            val originalWidth = mPaint.strokeWidth
            val widthDelta = pointUtil.length()
            // One dot per whole unit of curve length, so a length of 37.8 draws 37 dots at t = 0,
            // 1/37 … 36/37; a length under 1 draws nothing.
            val steps: Int = floor(widthDelta.toDouble()).toFloat().toInt()
            for (i in 0 until steps) {
                val point1 = pointUtil.calculate(i.toFloat() / steps)
                // Each dot takes the width that pointUtil.calculate gives for its t.
                mPaint.strokeWidth = point1.width
                mCanvas!!.drawPoint(point1.x, point1.y, mPaint)
            }
            mPaint.strokeWidth = originalWidth
            // Dropping the oldest point leaves three, so each later touch point draws one more
            // segment. The two control points go back to the pool.
            recyclePoint(points.removeAt(0))
            recyclePoint(pointUtil.control1) //回收point，达到复用的目的
            recyclePoint(pointUtil.control2)
        } else if (points.size == 1) {
            // The first point is doubled so the window fills one event sooner.
            points.add(
                getNewPoint(
                    point.x,
                    point.y
                )
            )
        }
    }

    /**
     * Must run after layout, because Bitmap.createBitmap rejects a zero width or height.
     */
    private fun ensureSignatureBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            mCanvas = Canvas(bitmap!!)
        }
    }

    @Throws(IOException::class)
    fun save(encrypt: Boolean, path: String) {
        save(path, false, 0, encrypt)
    }

    @Throws(IOException::class)
    @JvmOverloads
    fun save(mPath: String, clearBlank: Boolean = false, blank: Int = 0, isEncrypt: Boolean = false) {

        var bitmap = this.bitmap
        if (clearBlank) {
            bitmap = clearBlank(bitmap!!, blank)
        }
        var path = mPath
        if (isEncrypt) {
            path += ".sign"
        }
        val baos = ByteArrayOutputStream()
        bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val date = baos.toByteArray()
        if (date != null) {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
            val fos: FileOutputStream
            fos = if (isEncrypt) {
                SignFileOutputStream(file)
            } else {
                FileOutputStream(file)
            }
            fos.write(date)
            fos.close()
        }
    }

    /**
     * Scans rows from the top and bottom, then columns within those rows from the left and right,
     * to find the first non-transparent pixels, and returns the sub-bitmap between them. For
     * example, with ink at x 100..300, y 50..200 and blank 10, the crop is 220 × 170 at (90, 40).
     * A fully transparent bitmap yields almost the whole image.
     */
    private fun clearBlank(bp: Bitmap, blank: Int): Bitmap {
        var HEIGHT = bp.height
        var WIDTH = bp.width
        var width = WIDTH
        var height = HEIGHT
        var minX = 0
        var minY = 0
        val pixs = IntArray(WIDTH)
        var isStop: Boolean

        //扫描上边距不等于背景颜色的第一个点
        for (y in 0 until HEIGHT) {
            bp.getPixels(pixs, 0, WIDTH, 0, y, WIDTH, 1)
            isStop = false
            for (pix in pixs) {
                // The background is compared against transparent, the colour of a new bitmap.
                if (pix != mBackColor) {
                    minY = y
                    isStop = true
                    break
                }
            }
            if (isStop) {
                break
            }
        }
        //扫描下边距不等于背景颜色的第一个点
        for (y in HEIGHT - 1 downTo 0) {
            bp.getPixels(pixs, 0, WIDTH, 0, y, WIDTH, 1)
            isStop = false
            for (pix in pixs) {
                if (pix != mBackColor) {
                    height = y
                    isStop = true
                    break
                }
            }
            if (isStop) {
                break
            }
        }
        val pixsY = IntArray(height - minY)
        //扫描左边距不等于背景颜色的第一个点
        for (x in 0 until WIDTH) {
            bp.getPixels(pixsY, 0, 1, x, minY, 1, pixsY.size)
            isStop = false
            for (pix in pixsY) {
                if (pix != mBackColor) {
                    minX = x
                    isStop = true
                    break
                }
            }
            if (isStop) {
                break
            }
        }
        //扫描右边距不等于背景颜色的第一个点
        for (x in WIDTH - 1 downTo 1) {
            bp.getPixels(pixsY, 0, 1, x, minY, 1, pixsY.size)
            isStop = false
            for (pix in pixsY) {
                if (pix != mBackColor) {
                    width = x
                    isStop = true
                    break
                }
            }
            if (isStop) {
                break
            }
        }

        //加上保留边长
        val finalBlank = if (blank >= 0) blank else 0
        minX = minX - finalBlank
        minY = minY - finalBlank
        if (minX <= 0) {
            minX = 0
        }
        if (minY <= 0) {
            minY = 0
        }
        width += finalBlank
        height += finalBlank
        if (width > WIDTH - 1) {
            width = WIDTH - 1
        }
        if (height > HEIGHT - 1) {
            height = HEIGHT - 1
        }

        WIDTH = width - minX
        HEIGHT = height - minY
        return Bitmap.createBitmap(bp, minX, minY, WIDTH, HEIGHT)
    }

    fun setPaintColor(paintColor: Int) {
        // Affects only later drawing; existing pixels keep their colour until a redraw.
        mPaint.color = paintColor //画笔颜色
    }


    fun setPaintWidth(mMinWidth: Int, mMaxWidth: Int) {
        // Ignored unless both widths are positive and the minimum does not exceed the maximum.
        if (mMinWidth > 0 && mMaxWidth > 0 && mMinWidth <= mMaxWidth) {
            pointUtil.setWidth(mMinWidth, mMaxWidth) //设置笔宽
        }
    }

    /**
     * Replaces the bitmap with a blank one but keeps the stored strokes, so drawData can draw them
     * again.
     */
    fun clear() {
        bitmaps.clear()
        if (bitmap != null) {
            if (!bitmap!!.isRecycled) {
                bitmap!!.recycle()
            }
        }
        bitmap = null
        ensureSignatureBitmap()
        invalidate()
        isSign = false
    }

    fun clearData() {
        // The bitmap is cleared only when there were strokes to remove.
        translationCount = 0
        minPX = 0f
        if (pathPointDatas.isNotEmpty()) {
            pathPointDatas.clear()
            clear()
        }
    }

    /**
     * 平移
     */
    fun translation() {
        removeRevokeData(true)
        translationCount++
        if (translationCount % 2 == 0) {
            if (pathPointDataV4Restoration != null) {
                initBoundaryValue()
                for (pathPointDataVOS in pathPointDatas) {
                    for (pathPointDataVO in pathPointDataVOS) {
                        // Undoes the shift first, then the scale, the reverse order of the
                        // centring.
                        pathPointDataVO.xPoint = (pathPointDataVO.xPoint - pathPointDataV4Restoration!!.distanceX)
                        pathPointDataVO.yPoint = (pathPointDataVO.yPoint - pathPointDataV4Restoration!!.distanceY)
                        //存储边界值
                        setBoundaryValue(pathPointDataVO.xPoint, pathPointDataVO.yPoint)
                    }
                }
                initBoundaryValue()
                for (pathPointDataVOS in pathPointDatas) {
                    for (pathPointDataVO in pathPointDataVOS) {
                        pathPointDataVO.xPoint = pathPointDataVO.xPoint * pathPointDataV4Restoration!!.coefficient
                        pathPointDataVO.yPoint = pathPointDataVO.yPoint * pathPointDataV4Restoration!!.coefficient
                        //存储边界值
                        setBoundaryValue(pathPointDataVO.xPoint, pathPointDataVO.yPoint)
                    }
                }
            }
        } else {
            val dimensions4 = currentDimensions()
            // Equals the longer box side divided by maxPoint.
            val coefficient = dimensions4 / (100 / scale)
            //按系数缩放坐标值
            initBoundaryValue()
            for (pathPointDataVOS in pathPointDatas) {
                for (pathPointDataVO in pathPointDataVOS) {
                    pathPointDataVO.xPoint = pathPointDataVO.xPoint / coefficient
                    pathPointDataVO.yPoint = pathPointDataVO.yPoint / coefficient
                    //存储边界值
                    setBoundaryValue(pathPointDataVO.xPoint, pathPointDataVO.yPoint)
                }
            }
            val point = x1 + bmpWidth() / 2 //矩形中心点的x坐标
            val point2 = y1 + bmpHeight() / 2 //矩形中心点的y坐标
            val distanceX = maxPoint / 2 - point //中心点到区域中心的X轴距离
            val distanceY = maxPoint / 2 - point2 //中心点到区域中心的Y轴距离
            //移动到中间
            initBoundaryValue()
            for (pathPointDataVOS in pathPointDatas) {
                for (pathPointDataVO in pathPointDataVOS) {
                    pathPointDataVO.xPoint = pathPointDataVO.xPoint + distanceX
                    pathPointDataVO.yPoint = pathPointDataVO.yPoint + distanceY
                    //存储边界值
                    setBoundaryValue(pathPointDataVO.xPoint, pathPointDataVO.yPoint)
                }
            }
            pathPointDataV4Restoration =
                PathPointDataV4Restoration(dimensions4, coefficient, distanceX, distanceY)
        }
        drawData()
    }

    /**
     * Scale and shift from the latest centring, used by the next call to restore.
     */
    private var pathPointDataV4Restoration: PathPointDataV4Restoration? = null

    companion object {
        private const val TAG = "HandWriteView4"
    }
}
