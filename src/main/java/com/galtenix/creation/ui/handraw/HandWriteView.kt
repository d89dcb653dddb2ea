/*
 * Records finger strokes twice: as variable-width ink drawn straight onto an offscreen bitmap, and
 * as lists of view coordinates in pathPointDatas, one list per stroke. onTouchEvent passes each
 * event to addPoint for the ink. On move and up it also appends in-range points to pathPointData,
 * which becomes a stroke when it leaves the area or the finger lifts. Undo and redo only move
 * operateCount; removeRevokeData deletes the hidden strokes before any new stroke, zoom or
 * translation. Zoom and translation rewrite the stored coordinates in place, refresh the x1..y2
 * bounds and repaint the bitmap with drawData.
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Stack

/**
 * 手写板控制
 */
class HandWriteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Offscreen image holding all ink; onDraw copies it to the screen and save encodes it. It is
     * created lazily by ensureSignatureBitmap at the view's size and replaced each time clear
     * runs.
     */
    private var bitmap: Bitmap? = null
    /**
     * Draws into bitmap and is assigned together with it in ensureSignatureBitmap, so it is
     * non-null once bitmap has been created.
     */
    private var mCanvas: Canvas? = null
    /**
     * Each finger lift stores the current bitmap reference here and appends it to bitmaps; clear
     * empties that list.
     */
    private var cacheBitmap: Bitmap? = null
    /**
     * Pool of spare TimedPoint objects: getNewPoint pops from it and recyclePoint pushes back the
     * points addPoint no longer needs, so touch moves reuse objects.
     */
    private val cachePoints = Stack<TimedPoint>()
    /**
     * Sliding window of the latest touch points for the ink; addPoint draws between the second and
     * third entries once four are present, then drops the first.
     */
    private val points = mutableListOf<TimedPoint>()
    private val bitmaps = mutableListOf<Bitmap>()
    private val mPaint: Paint
    /**
     * Pixel value that clearBlank treats as empty background.
     */
    private val mBackColor = Color.TRANSPARENT
    /**
     * Set on each finger lift, recomputed by drawData and reset by clear.
     */
    private var isSign = false
    private val operateState = mutableListOf<Int>()
    private var path = Path()
    /**
     * Bounding box of the stored strokes, with x1,y1 the top-left and x2,y2 the bottom-right
     * corner. onTouchEvent treats 0 as unset, while initBoundaryValue seeds them with 984 and 1
     * before a recomputation.
     */
    private var x1 = 0f
    private var y1 = 0f
    private var x2 = 0f
    private var y2 = 0f
    /**
     * View position of the previous touch event; a move or up at the same spot stores no point.
     */
    private var xPoint = 0f
    private var yPoint = 0f
    /**
     * Number of strokes at the end of pathPointDatas that are undone: they stay in the list but
     * are not drawn until redo, or until removeRevokeData deletes them. Example: with 5 strokes
     * and operateCount 2, strokes 0 to 2 are shown.
     */
    private var operateCount = 0
    /**
     * Committed strokes in drawing order, each a list of stored points; zoom and translation edit
     * these points in place.
     */
    private val pathPointDatas = ArrayList<ArrayList<PathPointDataV4>>()
    /**
     * Stored points must lie strictly between 0 and this value on both axes.
     */
    private val maxPoint = 1000
    /**
     * Stroke being recorded; it is pushed to pathPointDatas when it leaves the area or the finger
     * lifts, then replaced by a fresh list.
     */
    private var pathPointData = ArrayList<PathPointDataV4>()
    /**
     * Offset that zoomInAndOutData adds to both axes. enlargeData sets it when scaling would pass
     * maxPx, and narrowData takes it back off.
     */
    private var minPx = 0f // 图片平移的位置
    /**
     * Equals 984; enlargeData keeps the larger bound at or below it, and initBoundaryValue seeds
     * the minimum bounds with it.
     */
    private var maxPx = (1000 - 16).toFloat()
    /**
     * Reset to 1 at the start of each zoom step, so one step scales the current points by 1.1 or
     * 0.9.
     */
    private var zoomInAndOut = 1f // 图片缩放比例
    /**
     * Scale and shift applied by the last centering in translation, kept so the next call can
     * reverse them.
     */
    private var pathPointDataV4Restoration: PathPointDataV4Restoration? = null
    /**
     * Counts translation calls: odd counts center and scale, even counts restore.
     */
    private var translationCount = 0
    private val pointUtil = PointUtil()
    /**
     * Reads width and color attributes. The value from paintMinWidth is passed to setWidth first
     * and paintMaxWidth second, the same order as setPaintWidth; the defaults are 8 and 16 pixels.
     */
    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.HandWriteView)
        val minWidth =
            a.getDimensionPixelSize(R.styleable.HandWriteView_paintMaxWidth, 16)
        val maxWidth =
            a.getDimensionPixelSize(R.styleable.HandWriteView_paintMinWidth, 8)
        val color = a.getColor(R.styleable.HandWriteView_paintColor, Color.BLACK)

        pointUtil.setWidth(maxWidth, minWidth)

        mPaint = Paint()
        mPaint.color = color
        // Width used when drawData repaints the strokes as one path; addPoint changes it for each
        // sampled dot and puts it back afterwards.
        mPaint.strokeWidth = 10f
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeJoin = Paint.Join.ROUND

        a.recycle()
    }

    companion object {
        private const val TAG = "HandWriteView"
    }

    /**
     * 获取签名bitmap
     * @return 签名区bitmap
     */
    fun getBitmap(): Bitmap? = bitmap

    fun isSign(): Boolean = isSign

    /**
     * 获取路劲数据
     */
    fun pathData(): ArrayList<ArrayList<PathPointDataV4>> {
        // Strokes are added by reference, so a later zoom or translation also changes the returned
        // points. Undone strokes are included, because operateCount is not consulted here.
        val data = ArrayList<ArrayList<PathPointDataV4>>()
        for (i in pathPointDatas.indices){
            // Empty strokes are left out. Move and up events do not store a segment that has no
            // in-range point.
            if (pathPointDatas[i].size > 0) {
                data.add(pathPointDatas[i])
            }
        }
        return data
    }

    /**
     * 拖动点数据
     */
    fun getPointData(): ArrayList<ArrayList<Point>> {
        // Deletes undone strokes for good first, so they cannot be redone after this call.
        removeRevokeData()
        val mData = ArrayList<ArrayList<Point>>()
        for (i in pathPointDatas.indices) {
            val data = ArrayList<Point>()
            for (j in pathPointDatas[i].indices) {
                // Coordinates are truncated toward zero: 12.7 becomes 12.
                data.add(Point(pathPointDatas[i][j].xPoint.toInt(), pathPointDatas[i][j].yPoint.toInt()))
            }
            mData.add(data)
        }
        myLog("mData.size:${mData.size}")
        return mData
    }

    /**
     * Logs at info level through LogUtil, under the given tag or DrawFragment.
     */
    private fun myLog(msg: String, tag: String = "DrawFragment") {
        LogUtil.i(msg, tag)
    }

    /**
     * 图片上边界值
     */
    fun bmpTop(): Float {
        return y1
    }

    /**
     * 图片下边界值
     */
    fun bmpBottom(): Float {
        return y2
    }

    /**
     * 图片左边界值
     */
    fun bmpLeft(): Float {
        return x1
    }

    /**
     * 图片右边界值
     */
    fun bmpRight(): Float {
        return x2
    }

    /**
     * 图片的宽度
     */
    fun bmpWidth(): Float {
        // Example: x1 100 and x2 580 give a width of 480.
        return x2 - x1
    }

    /**
     * 图片的高度
     */
    fun bmpHeight(): Float {
        return y2 - y1
    }

    /**
     * 当前画布的长宽
     */
    private fun currentDimensions(): Float {
        // Takes the larger of width and height and divides it by 10. Example: 480 by 300 gives 48.
        return (if (bmpWidth() >= bmpHeight()) bmpWidth() else bmpHeight()) / 1000f * 100f
    }

    /**
     * 取消一条线的操作
     */
    fun cancelOneLine() {
        // Undo: hides one more trailing stroke, never more than exist, and keeps the data until
        // removeRevokeData. The zoom offset is dropped, so a later narrowData scales instead of
        // shifting back.
        minPx = 0f
        if (operateCount < pathPointDatas.size) {
            operateCount++
        }
        drawData() // 绘制
    }

    /**
     * 重做一条线
     */
    fun resetOneLine() {
        // Redo: shows one more hidden stroke, stopping at 0.
        minPx = 0f
        if (operateCount <= 0) {
            operateCount = 0
        } else {
            operateCount--
        }
        drawData() // 绘制
    }

    /**
     * 放大图像
     */
    fun enlargeData() {
        // 清除撤销路劲的数据
        removeRevokeData()

        // 变大
        zoomInAndOut = 1f
        // Reset and then stepped, so each call scales by exactly 1.1 around the origin (0,0), not
        // around the drawing's center.
        zoomInAndOut += 0.1f
        minPx = 0f

        // If scaling would push the right or bottom bound to maxPx, nothing is scaled; instead
        // everything shifts by the gap between maxPx and the larger bound. Example: x2 900 and y2
        // 800 give 990 >= 984, so minPx becomes 84 and x2 ends at 984. With x2 500 and y2 400, the
        // 1.1 scale goes ahead.
        if (x2 * zoomInAndOut >= maxPx || y2 * zoomInAndOut >= maxPx) {
            zoomInAndOut = 1f
            minPx = maxPx - if (x2 > y2) x2 else y2 // 减去最大的边界
        }

        // Bounds are reseeded so that zoomInAndOutData can recompute them from the moved points.
        initBoundaryValue()
        zoomInAndOutData()

        drawData() // 绘制
    }

    /**
     * 缩小图像
     */
    fun narrowData() {
        // 清除撤销路劲的数据
        removeRevokeData()

        // Reset to 1 so the shift branch below moves points without scaling them.
        zoomInAndOut = 1f

        initBoundaryValue()

        // A positive minPx means the last enlarge shifted instead of scaling; this call shifts
        // back by the same amount (84 in the enlarge example) and clears it. Otherwise the points
        // are scaled by 0.9.
        if (minPx > 0) {
            minPx = -1 * minPx
            zoomInAndOutData()
            minPx = 0f
        } else {
            if (zoomInAndOut > 0.1f) {
                zoomInAndOut -= 0.1f
            }

            zoomInAndOutData()
        }

        drawData() // 绘制
    }

    /**
     * 缩放比例
     */
    private fun zoomInAndOutData() {
        // Maps each point to point times zoomInAndOut plus minPx on both axes and widens x1..y2
        // around the results; callers reseed the bounds first. Every stroke is changed, and
        // callers run removeRevokeData beforehand so none are undone.
        for (i in pathPointDatas.indices) {
            val dataLine = pathPointDatas[i]

            for (j in dataLine.indices) {
                dataLine[j].xPoint = dataLine[j].xPoint * zoomInAndOut + minPx
                dataLine[j].yPoint = dataLine[j].yPoint * zoomInAndOut + minPx

                if (dataLine[j].xPoint > x2) {
                    x2 = dataLine[j].xPoint
                }
                if (dataLine[j].yPoint > y2) {
                    y2 = dataLine[j].yPoint
                }
                if (dataLine[j].xPoint < x1) {
                    x1 = dataLine[j].xPoint
                }
                if (dataLine[j].yPoint < y1) {
                    y1 = dataLine[j].yPoint
                }
            }
        }
    }

    /**
     * 平移与恢复平移
     */
    fun translation() {
        // 清除撤销路劲的数据
        removeRevokeData()

        // Odd calls fit and center the drawing; even calls reverse the last fit.
        translationCount++
        if (translationCount % 2 == 0) {
            if (pathPointDataV4Restoration != null) {
                // Reverses the fit in the opposite order: first the shift is subtracted, then the
                // points are multiplied by the saved coefficient. Example with coefficient 0.5 and
                // distanceX 20: x 980 becomes 960, then 480.
                initBoundaryValue()
                // 恢复坐标轴
                for (i in pathPointDatas.indices) {
                    val dataLine = pathPointDatas[i]
                    for (j in dataLine.indices) {
                        dataLine[j].xPoint =
                        dataLine[j].xPoint - pathPointDataV4Restoration!!.distanceX
                        dataLine[j].yPoint =
                            dataLine[j].yPoint - pathPointDataV4Restoration!!.distanceY
                        if (dataLine[j].xPoint > x2) {
                            x2 = dataLine[j].xPoint
                        }
                        if (dataLine[j].yPoint > y2) {
                            y2 = dataLine[j].yPoint
                        }
                        if (dataLine[j].xPoint < x1) {
                            x1 = dataLine[j].xPoint
                        }
                        if (dataLine[j].yPoint < y1) {
                            y1 = dataLine[j].yPoint
                        }
                    }
                }

                initBoundaryValue()
                // 恢复内容大小
                for (i in pathPointDatas.indices) {
                    val dataLine = pathPointDatas[i]
                    for (j in dataLine.indices) {
                        dataLine[j].xPoint =
                            dataLine[j].xPoint * pathPointDataV4Restoration!!.coefficient
                        dataLine[j].yPoint =
                            dataLine[j].yPoint * pathPointDataV4Restoration!!.coefficient
                        if (dataLine[j].xPoint > x2) {
                            x2 = dataLine[j].xPoint
                        }
                        if (dataLine[j].yPoint > y2) {
                            y2 = dataLine[j].yPoint
                        }
                        if (dataLine[j].xPoint < x1) {
                            x1 = dataLine[j].xPoint
                        }
                        if (dataLine[j].yPoint < y1) {
                            y1 = dataLine[j].yPoint
                        }
                    }
                }
            }
        } else {
            // Example: bounds of 480 by 300 give dimensions 48 and coefficient 0.5. Dividing by it
            // doubles every coordinate, so the larger side of the bounds becomes 960, which is the
            // size it reaches for any nonzero extent.
            val dimensions = currentDimensions() // 当前画布的长宽
            val coefficient = dimensions / 96 // 平均分成96份 // 用：当前画布的长宽 / 96 = 一份的尺寸

            initBoundaryValue()
            // 缩放内容大小
            for (i in pathPointDatas.indices) {
                val dataLine = pathPointDatas[i]
                for (j in dataLine.indices) {
                    dataLine[j].xPoint = dataLine[j].xPoint / coefficient
                    dataLine[j].yPoint = dataLine[j].yPoint / coefficient
                    if (dataLine[j].xPoint > x2) {
                        x2 = dataLine[j].xPoint
                    }
                    if (dataLine[j].yPoint > y2) {
                        y2 = dataLine[j].yPoint
                    }
                    if (dataLine[j].xPoint < x1) {
                        x1 = dataLine[j].xPoint
                    }
                    if (dataLine[j].yPoint < y1) {
                        y1 = dataLine[j].yPoint
                    }
                }
            }

            // Shift that moves the box center to (500, 500). Example: after scaling, x1 is 10 and
            // the width 960, so distanceX is 500 - (10 + 480) = 10.
            val distanceX = 500f - (x1 + bmpWidth() / 2) // 1000的一半
            val distanceY = 500f - (y1 + bmpHeight() / 2)

            // 平移坐标轴
            initBoundaryValue()
            for (i in pathPointDatas.indices) {
                val dataLine = pathPointDatas[i]
                for (j in dataLine.indices) {
                    dataLine[j].xPoint = dataLine[j].xPoint + distanceX
                    dataLine[j].yPoint = dataLine[j].yPoint + distanceY
                    if (dataLine[j].xPoint > x2) {
                        x2 = dataLine[j].xPoint
                    }
                    if (dataLine[j].yPoint > y2) {
                        y2 = dataLine[j].yPoint
                    }
                    if (dataLine[j].xPoint < x1) {
                        x1 = dataLine[j].xPoint
                    }
                    if (dataLine[j].yPoint < y1) {
                        y1 = dataLine[j].yPoint
                    }
                }
            }

            // Saved so that the next call can undo both the scale and the shift.
            pathPointDataV4Restoration = PathPointDataV4Restoration(
                dimensions,
                coefficient,
                distanceX,
                distanceY
            )
        }
        drawData() // 绘制
    }

    /**
     * 将四个边界的赋值初始化
     */
    private fun initBoundaryValue() {
        // Seeds the minima with maxPx and the maxima with 1, so points between 1 and 984 replace
        // all four; with no points the box stays at 984 to 1 and its width is negative.
        x1 = maxPx
        y1 = maxPx
        x2 = 1f
        y2 = 1f
    }

    /**
     * 绘制内容
     */
    private fun drawData() {
        // Repaints from stored data only: a fresh bitmap, then every visible stroke joined into
        // one path and drawn in the current paint color and width, so uniform lines replace the
        // varying-width ink from addPoint.
        path = Path()
        if (pathPointDatas.isNotEmpty()) {
            clear()
            // Set after clear, which resets isSign; true while at least one stroke is visible.
            isSign = pathPointDatas.size > operateCount
            ensureSignatureBitmap()

            // Strokes at index size - operateCount and above are undone and skipped.
            for (i in 0 until pathPointDatas.size - operateCount) { // 循环绘制一行行的数据
                val dataLine = pathPointDatas[i]
                for (j in dataLine.indices) {
                    if (j == 0) path.moveTo(dataLine[j].xPoint, dataLine[j].yPoint)
                    else path.lineTo(dataLine[j].xPoint, dataLine[j].yPoint)
                }
            }
            currentDimensions()
            mCanvas!!.drawPath(path, mPaint)
            invalidate()
        } else {
            LogUtil.e(TAG, "没有数据")
        }
    }

    /**
     * 按缩放比例与平移量处理数据后绘制
     */
    private fun setData() {
        path = Path()
        if (pathPointDatas.isNotEmpty()) {
            clear()
            ensureSignatureBitmap()

            for (i in 0 until pathPointDatas.size - operateCount) { // 循环绘制一行行的数据
                val dataLine = pathPointDatas[i]
                LogUtil.i(TAG, "dataLine.size:${dataLine.size}")
                for (j in dataLine.indices) {
                    dataLine[j].xPoint = dataLine[j].xPoint * zoomInAndOut
                    dataLine[j].yPoint = dataLine[j].yPoint * zoomInAndOut

                    if (minPx > 0 && (dataLine[j].xPoint < maxPx && dataLine[j].yPoint < maxPx)) {
                        dataLine[j].xPoint = dataLine[j].xPoint + minPx
                        dataLine[j].yPoint = dataLine[j].yPoint + minPx
                    }

                    if (dataLine[j].xPoint > x2) {
                        x2 = dataLine[j].xPoint
                    }
                    if (dataLine[j].yPoint > y2) {
                        y2 = dataLine[j].yPoint
                    }
                    if (dataLine[j].xPoint < x1) {
                        x1 = dataLine[j].xPoint
                    }
                    if (dataLine[j].yPoint < y1) {
                        y1 = dataLine[j].yPoint
                    }

                    if (j == 0) path.moveTo(dataLine[j].xPoint, dataLine[j].yPoint)
                    else path.lineTo(dataLine[j].xPoint, dataLine[j].yPoint)
                }
            }
            currentDimensions()
            mCanvas!!.run {
                drawPath(path, mPaint)
            }
            invalidate()
        } else {
            LogUtil.e(TAG, "没有数据")
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A cancelled gesture is refused without closing the open stroke, so its points stay in
        // pathPointData and join the next committed stroke.
        if (event.action == MotionEvent.ACTION_CANCEL) {
            return false
        }

        // Touch position relative to the view's top-left corner, taken from the raw screen
        // coordinates.
        val location = IntArray(2)
        getLocationOnScreen(location)
        val locationOnScreenX = location[0]
        val locationOnScreenY = location[1]

        val rawX = event.rawX
        val rawY = event.rawY
        val x = rawX - locationOnScreenX
        val y = rawY - locationOnScreenY
        // The point lies inside the 1000 by 1000 recording area when the integer part of x is 1 to
        // 999 and y is strictly between 0 and 1000.
        val contains =
            (x.toInt() in 1..<maxPoint) && (y > 0 && y < maxPoint)

        // Widens the bounding box on every action, down included, with 0 marking an unset bound.
        // Example: a first point at (200, 300) sets x1 and x2 to 200 and y1 and y2 to 300.
        if (x1 == 0f || x1 > x) {
            if (contains) x1 = x
        }
        if (x2 == 0f || x2 < x) {
            if (contains) x2 = x
        }
        if (y1 == 0f || y1 > y) {
            if (contains) y1 = y
        }
        if (y2 == 0f || y2 < y) {
            if (contains) y2 = y
        }

        // The ink uses the event's own view coordinates and is drawn even outside the recording
        // area.
        val eventX = event.x
        val eventY = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 当手指按下的时候 手指在屏幕上操作 禁止父类view，防止View.onTouchEvent(MotionEven)返回false
                parent.requestDisallowInterceptTouchEvent(true) // true: 表示child要拦截此次事件

                // A new gesture starts a fresh ink window; the down point is only drawn, never
                // stored in pathPointData.
                points.clear()
                addPoint(getNewPoint(eventX, eventY))

                operateState.add(-1) // 将当前行为记录下来

                // Starting a stroke after an undo discards the redo history.
                removeRevokeData() // 清除撤销的数据
            }

            MotionEvent.ACTION_MOVE -> {
                // A repeat of the previous position stores nothing but still feeds the ink below.
                if (x == xPoint && y == yPoint) {
                    // 数据没有改变
                } else {
                    // Leaving the view's layout size, or reaching 1000 on either axis, closes the
                    // current stroke, so one gesture can yield several strokes. Example: in a
                    // 1080-wide view a move to x 1010 ends the stroke, and a later return starts a
                    // new one.
                    val width = right - left
                    val height = bottom - top
                    // Only points inside (0,1000) on both axes are stored, each as a
                    // PathPointDataV4.
                    if (x > 0) {
                        if (x < maxPoint && (y > 0.toFloat() && y < maxPoint)) {
                            pathPointData.add(PathPointDataV4(x, y))
                        }
                    }

                    if (x <= 0 || x >= width || y <= 0 || y >= height) {
                        if (pathPointData.isNotEmpty()) pathPointDatas.add(pathPointData)
                        pathPointData = ArrayList()
                    } else {
                        if (x >= maxPoint || y >= maxPoint) {
                            if (pathPointData.isNotEmpty()) pathPointDatas.add(pathPointData)
                            pathPointData = ArrayList()
                        }
                    }
                }

                addPoint(getNewPoint(eventX, eventY))
            }

            MotionEvent.ACTION_UP -> {
                if (x == xPoint && y == yPoint) {
                    // 数据没有改变
                } else {
                    // The lift point is stored under the same range rule as moves.
                    if (x > 0) {
                        if (x < maxPoint && (y > 0.toFloat() && y < maxPoint)) {
                            pathPointData.add(PathPointDataV4(x, y))
                        } else {
                            Log.w(TAG, "数据越界了")
                        }
                    } else {
                        Log.w(TAG, "数据越界了")
                    }
                }
                // A finished stroke is stored only when it has at least one point.
                if (pathPointData.isNotEmpty()) pathPointDatas.add(pathPointData)
                pathPointData = ArrayList()

                // 则允许父 View 再次拦截 目的是让父容器拦截滑动之外的其它操作
                isSign = true
                // The same bitmap object is listed again on each lift.
                cacheBitmap = bitmap
                cacheBitmap?.let { bitmaps.add(it) }

                addPoint(getNewPoint(eventX, eventY))
                parent.requestDisallowInterceptTouchEvent(false)

                currentDimensions()
            }
        }

        // Remembered so the next event can skip an unchanged position.
        xPoint = x
        yPoint = y
        invalidate()
        return true
    }

    /**
     * 去除撤销路劲的数据
     */
    private fun removeRevokeData() {
        // Deletes the last operateCount strokes from the end backwards; with 5 strokes and
        // operateCount 2 it removes indices 4 then 3. With operateCount 0 nothing happens, and the
        // bounds are not touched.
        val index = pathPointDatas.size
        var count = 0
        for (i in 0 until operateCount) {
            count++
            val i1 = index - i - 1
            if (i1 >= 0) {
                pathPointDatas.removeAt(i1)
            } else {
                LogUtil.e(TAG, "index：$i1")
            }

            // After the last removal operateCount returns to 0.
            if (count == operateCount) {
                operateCount = 0
                // The bounds are taken again from the strokes that are left.
                initBoundaryValue()
                for (dataLine in pathPointDatas) for (point in dataLine) {
                    x1 = minOf(x1, point.xPoint)
                    y1 = minOf(y1, point.yPoint)
                    x2 = maxOf(x2, point.xPoint)
                    y2 = maxOf(y2, point.yPoint)
                }
            }
        }
    }

    /**
     * Reuses a pooled point when one is free, otherwise allocates a new one.
     */
    private fun getNewPoint(x: Float, y: Float): TimedPoint {
        val mCachedPoint: TimedPoint = if (cachePoints.empty())
            TimedPoint(x, y)
        else
            cachePoints.pop().set(x, y)

        return mCachedPoint
    }

    private fun recyclePoint(point: TimedPoint) {
        cachePoints.push(point)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only the offscreen bitmap is shown, so before it is first created the view draws
        // nothing.
        bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    private fun addPoint(newPoint: TimedPoint) {
        points.add(newPoint)
        // With four points p0..p3, the segment from p1 to p2 is drawn as dots along the curve set
        // in pointUtil; afterwards p0 leaves the window, keeping three.
        if (points.size > 3) {
            ensureSignatureBitmap()

            val point0 = points[0]
            val point1 = points[1]
            val point2 = points[2]
            val point3 = points[3]

            // Calculate the curve points
            val widthDelta = mPaint.strokeWidth
            // The inner points lie a quarter of the neighbour difference away from the ends.
            // Example on a line with x 0, 10, 20, 30: the first is 10 + (20 - 0)/4 = 15 and the
            // second is 20 - (30 - 10)/4 = 15.
            pointUtil.set(
                point1,
                getNewPoint(point1.x + (point2.x - point0.x) / 4, point1.y + (point2.y - point0.y) / 4),
                getNewPoint(
                    point2.x - (point3.x - point1.x) / 4,
                    point2.y - (point3.y - point1.y) / 4
                ),
                point2
            )

            var widthStart: Float
            // One dot per whole unit of pointUtil.length(): a length of 7.6 gives 7 dots at t = 0,
            // 1/7 ... 6/7, each with its own width, and a length under 1 draws none.
            val curveEndWidth = pointUtil.length()
            widthStart = Math.floor(curveEndWidth.toDouble()).toFloat()
            // 设置曲线的标准点尺寸
            var i = 0
            while (i < widthStart) {
                val widthEnd = i / widthStart

                val drawPoint = pointUtil.calculate(widthEnd)
                mPaint.strokeWidth = drawPoint.width

                this.mCanvas!!.drawPoint(drawPoint.x, drawPoint.y, mPaint)

                i++
            }
            // Restores the width that drawData uses.
            mPaint.strokeWidth = widthDelta

            // The dropped window point and both inner points go back to the pool.
            recyclePoint(points.removeAt(0))
            recyclePoint(pointUtil.control1!!)
            recyclePoint(pointUtil.control2!!)
        } else if (points.size == 1) {
            // The first point of a gesture is doubled, so the window reaches four points after two
            // moves.
            points.add(getNewPoint(newPoint.x, newPoint.y))
        }
    }

    /**
     * 确保签名bitmap及画布存在
     */
    private fun ensureSignatureBitmap() {
        // Needs the view to be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            mCanvas = Canvas(bitmap!!)
        }
    }

    @JvmOverloads
    @Throws(IOException::class)
    fun save(mPath: String, clearBlank: Boolean = false, blank: Int = 0, isEncrypt: Boolean = false) {
        var result: Bitmap? = bitmap

        if (clearBlank) {
            // Crops to the inked area plus blank pixels of margin.
            result = clearBlank(result!!, blank)
        }

        var saveFilePath: String? = mPath
        if (isEncrypt) {
            saveFilePath += ".sign"
        }

        val stream = ByteArrayOutputStream()
        result!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val byteArray = stream.toByteArray()

        if (byteArray != null) {
            val file = File(saveFilePath)
            if (file.exists()) {
                file.delete()
            }
            val outputStream: FileOutputStream = if (isEncrypt) {
                SignFileOutputStream(file)
            } else {
                FileOutputStream(file)
            }
            outputStream.write(byteArray)
            outputStream.close()
        }
    }

    @Throws(IOException::class)
    fun save(encrypt: Boolean, path: String) {
        // Same as save(path, false, 0, encrypt), so no cropping.
        this.save(path, false, 0, encrypt)
    }

    /**
     * Finds the outermost non-background rows and columns, widens the box by blank pixels, clamps
     * it to the bitmap and cuts a new bitmap from it. Example: in a 100 by 100 bitmap with ink in
     * rows 20 to 60 and columns 30 to 70 and blank 5, the crop starts at (25, 15) and is 50 by 50.
     */
    private fun clearBlank(bp: Bitmap, blank: Int): Bitmap {
        var bs = blank
        // With no ink at all the scans keep the full extent, so after clamping the crop is one
        // pixel narrower and shorter than the bitmap.
        var halfWidth = bp.width
        var halfHeight = bp.height
        var top = 0
        var left = 0
        var right = bp.width
        var bottom = bp.height

        // Background rows and columns are those equal to Color.TRANSPARENT in every pixel. Left and
        // right are only searched within the rows top..bottom found above.
        var tempPixels = IntArray(halfWidth)
        val startScan = 0
        for (y in startScan until halfHeight) {
            bp.getPixels(tempPixels, 0, halfWidth, 0, y, halfWidth, 1)
            var whiteLine = true
            for (pix in tempPixels) {
                if (pix != mBackColor) {
                    whiteLine = false
                    break
                }
            }
            if (!whiteLine) {
                top = y
                break
            }
        }
        for (y in halfHeight - 1 downTo 0) {
            bp.getPixels(tempPixels, 0, halfWidth, 0, y, halfWidth, 1)
            var whiteLine = true
            for (pix in tempPixels) {
                if (pix != mBackColor) {
                    whiteLine = false
                    break
                }
            }
            if (!whiteLine) {
                bottom = y
                break
            }
        }


        // The buffer holds one column slice of bottom - top pixels.
        tempPixels = IntArray(bottom - top)
        for (x in 0 until halfWidth) {
            bp.getPixels(tempPixels, 0, 1, x, top, 1, bottom - top)
            var whiteLine = true
            for (pix in tempPixels) {
                if (pix != mBackColor) {
                    whiteLine = false
                    break
                }
            }
            if (!whiteLine) {
                left = x
                break
            }
        }
        for (x in bp.width - 1 downTo 1) {
            bp.getPixels(tempPixels, 0, 1, x, top, 1, bottom - top)
            var whiteLine = true
            for (pix in tempPixels) {
                if (pix != mBackColor) {
                    whiteLine = false
                    break
                }
            }
            if (!whiteLine) {
                right = x
                break
            }
        }

        // A negative margin counts as 0.
        if (bs < 0) {
            bs = 0
        }

        left -= bs
        top -= bs
        right += bs
        bottom += bs
        if (left < 0) {
            left = 0
        }
        if (top < 0) {
            top = 0
        }
        // Clamped to the last pixel index; the crop size below is right - left by bottom - top.
        if (right > halfWidth - 1) {
            right = halfWidth - 1
        }
        if (bottom > halfHeight - 1) {
            bottom = halfHeight - 1
        }

        halfWidth = right - left
        halfHeight = bottom - top
        return Bitmap.createBitmap(bp, left, top, halfWidth, halfHeight)
    }

    /**
     * 设置画笔颜色
     * @param paintColor 颜色
     */
    fun setPaintColor(paintColor: Int) {
        // Applies to later ink and to every stroke drawData repaints, since drawData draws all
        // strokes with this paint.
        mPaint.color = paintColor
    }

    /**
     * 设置画笔大小
     * @param mMinWidth 最小笔尖宽度
     * @param mMaxWidth 最大笔尖宽度
     */
    fun setPaintWidth(mMinWidth: Int, mMaxWidth: Int) {
        // Ignored unless both are positive and min does not exceed max; it changes only the live
        // ink widths, not the width drawData repaints with.
        if (mMinWidth <= 0 || mMaxWidth <= 0 || mMinWidth > mMaxWidth) {
            return
        }
        pointUtil.setWidth(mMinWidth, mMaxWidth)
    }

    /**
     * 清空画板
     */
    fun clear() {
        // Wipes only the pixels: the old bitmap is recycled and replaced by an empty one, while
        // the stroke lists stay, so drawData can paint them again.
        bitmaps.clear()

        if (bitmap != null) {
            if (!bitmap!!.isRecycled) bitmap!!.recycle()
        }
        bitmap = null
        ensureSignatureBitmap()
        invalidate()
        isSign = false
    }

    /**
     * 清空数据
     */
    fun clearData() {
        // Resets the bounds to 0 so onTouchEvent treats them as unset, and drops the zoom, the fit
        // state and all strokes; the bitmap is cleared only when there were strokes.
        translationCount = 0
        x1 = 0f
        y1 = 0f
        x2 = 0f
        y2 = 0f
        minPx = 0f
        zoomInAndOut = 1f
        pathPointDataV4Restoration = null
        if (pathPointDatas.isNotEmpty()) {
            pathPointDatas.clear()
            clear()
        }
    }

    fun setOperateState(operateState: Int) {

    }

}
