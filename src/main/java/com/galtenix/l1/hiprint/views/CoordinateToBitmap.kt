/*
 * Draws hand-drawn strokes, given as lists of points, as one path and lets the user drag them as a
 * whole inside a square of mResolution units. setCoordinateData scales the incoming points and the
 * start and end corners by resolution / 1000 into coordinateDataList. onDraw rebuilds the path
 * through handleCoordinateData, strokes it and posts the current corners on the event bus. A drag
 * puts the finger delta in movePoint, applies it through handleCoordinateData and then clears it.
 * getCoordinateDataList divides the scaling back out to return integer points at the 1000-unit
 * scale.
 */
package com.galtenix.l1.hiprint.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.bluetooth.datas.ContinuityToPreviewByCoordinate
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.jeremyliao.liveeventbus.LiveEventBus

class CoordinateToBitmap(context: Context, attr: AttributeSet) : View(context, attr) {

    companion object {
        private const val TAG = "CoordinateToBitmap"
    }

    private val path = Path()
    private var drawPaint: Paint
    private val downPoint = PointF()
    private val lastPoint = PointF()
    /**
     * Subtracted from every point in handleCoordinateData; it is non-zero only during the call
     * made from ACTION_MOVE.
     */
    private val movePoint = Point()  // 触摸偏移值

    /**
     * Candidate corners for the current shift, copied into startCoordinate and endCoordinate only
     * if no point leaves the bounds.
     */
    private val startCoordinateTmp = Point()
    private val endCoordinateTmp = Point()

    private val startCoordinate = Point()
    private val endCoordinate = Point()
    /**
     * Holds end minus start after each load; the shown code only writes it.
     */
    private val coordinateTest = Point()
    private var coordinateData: SettingToPreviewData? = null

    private var mResolution = 1000
    /**
     * For example, resolution 2000 gives 2f, so a point (100, 50) is stored as (200, 100).
     */
    private var mResolutionCoefficient = 1f      // 划线坐标数据倍率，用于视图预览大小缩放

    /**
     * Strokes in scaled view coordinates; the Tmp list holds the shifted candidates rebuilt on
     * each pass.
     */
    private val coordinateDataList: ArrayList<ArrayList<PointF>>
    private val coordinateDataListTmp: ArrayList<ArrayList<PointF>>

    private val invalidateData: ContinuityToPreviewByCoordinate

    init {
        drawPaint = Paint()
        initPaint()
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        coordinateDataList = ArrayList()
        coordinateDataListTmp = ArrayList()
        // Built around the same Point objects that set() later changes in place, so the posted
        // object carries the current corners.
        invalidateData = ContinuityToPreviewByCoordinate(startCoordinate, endCoordinate)
    }

    private fun initPaint() {
        drawPaint.color = Color.BLACK
        drawPaint.style = Paint.Style.STROKE
        drawPaint.strokeWidth = 1f
        drawPaint.isAntiAlias = true
    }


    /**
     * Replaces all strokes. If drawHand is null, the list stays empty but the corners keep their
     * old values.
     */
    fun setCoordinateData(data: SettingToPreviewData, resolution: Int = 1000) {
        log("初始化坐标数据:data:${data.drawHand?.handData?.size}", "坐标数据")
        mResolution = resolution
        mResolutionCoefficient = mResolution / 1000f
        log("mResolution:$mResolution --mResolutionCoefficient:$mResolutionCoefficient", "坐标数据")
        coordinateData = data
        coordinateDataList.clear()
        data.drawHand?.let { hand ->
            if (mResolutionCoefficient == 1f) {
                for (list in hand.handData) {
                    val listTmp = ArrayList<PointF>()
                    for (index in list.indices) {
                        listTmp.add(PointF(list[index].x.toFloat(), list[index].y.toFloat()))
                    }
                    coordinateDataList.add(listTmp)
                }

                startCoordinate.set(hand.startX, hand.startY)
                endCoordinate.set(hand.endX, hand.endY)
                coordinateTest.set(
                    endCoordinate.x - startCoordinate.x,
                    endCoordinate.y - startCoordinate.y
                )
            } else {
                for (list in hand.handData) {
                    val listTmp = ArrayList<PointF>()
                    for (index in list.indices) {
                        listTmp.add(
                            PointF(
                                list[index].x * mResolutionCoefficient,
                                list[index].y * mResolutionCoefficient
                            )
                        )
                    }
                    coordinateDataList.add(listTmp)
                }

                // toInt truncates, so startX 333 with coefficient 0.5 becomes 166.
                startCoordinate.set(
                    (hand.startX * mResolutionCoefficient).toInt(),
                    (hand.startY * mResolutionCoefficient).toInt()
                )
                endCoordinate.set(
                    (hand.endX * mResolutionCoefficient).toInt(),
                    (hand.endY * mResolutionCoefficient).toInt()
                )
                coordinateTest.set(
                    endCoordinate.x - startCoordinate.x,
                    endCoordinate.y - startCoordinate.y
                )
            }
        }

        log("startCoordinate:$startCoordinate", "坐标数据")
        invalidate()
    }

    /**
     * movePoint is normally zero here, so handleCoordinateData only re-checks the bounds and
     * rebuilds the path without moving anything.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        handleCoordinateData()

        canvas.drawPath(path, drawPaint)

        // Reassigns the same objects, so the event carries the values just committed.
        invalidateData.startPoint = startCoordinate
        invalidateData.endPoint = endCoordinate
        LiveEventBus.get<ContinuityToPreviewByCoordinate>("ContinuityToPreviewByCoordinate")
            .post(invalidateData)
    }

    /**
     * Shifts every point by minus movePoint and accepts the move only if all points stay in (0,
     * mResolution] on both axes. For example, with resolution 1000, point (5, 500) and movePoint
     * (6, 0), px is -1, so the whole move is rejected and the unshifted strokes are redrawn.
     */
    private fun handleCoordinateData() {
        coordinateDataListTmp.clear()
        startCoordinateTmp.set(
            startCoordinate.x - movePoint.x, startCoordinate.y - movePoint.y
        )
        endCoordinateTmp.set(
            endCoordinate.x - movePoint.x, endCoordinate.y - movePoint.y
        )
        var crossTheBorder = false
        for (list in coordinateDataList) {
            val listTmp = ArrayList<PointF>()
            for (index in list.indices) {
                val px = list[index].x - movePoint.x
                val py = list[index].y - movePoint.y
                // Zero is excluded, so a point exactly on the top or left edge counts as out of
                // bounds.
                if ((px > 0 && px <= mResolution) && (py > 0 && py <= mResolution)) {
                    listTmp.add(PointF(px, py))
                    if (index == 0) {
                        path.moveTo(px, py)
                    } else {
                        path.lineTo(px, py)
                    }
                } else {
                    crossTheBorder = true
                    // This breaks only the inner loop. Later strokes are still processed, but the
                    // whole candidate list is discarded.
                    break
                }
            }
            coordinateDataListTmp.add(listTmp)
        }

        if (!crossTheBorder) {
            coordinateDataList.clear()
            coordinateDataList.addAll(coordinateDataListTmp)
            startCoordinate.set(startCoordinateTmp.x, startCoordinateTmp.y)
            endCoordinate.set(endCoordinateTmp.x, endCoordinateTmp.y)
        } else {
            log("越界了--crossTheBorder:$crossTheBorder")
            // Drops any segments already added to the path before the out-of-bounds point was
            // found.
            path.reset()
            for (list in coordinateDataList) {
                for (index in list.indices) {
                    if (index == 0) {
                        path.moveTo(list[index].x, list[index].y)
                    } else {
                        path.lineTo(list[index].x, list[index].y)
                    }
                }
            }
        }

        log("onDraw 获取坐标数据 coordinateDataList:$coordinateDataList", "坐标数据")
    }

    var allowToDrag: Boolean = true
    /**
     * Returning false when dragging is off, or on cancel, tells Android the view did not consume
     * the event; false on ACTION_DOWN stops the rest of that gesture from arriving.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!allowToDrag) {
            log("不允许拖拽")
            return false
        }
        // These shared flags are set for every action that gets past the drag check, including
        // cancel.
        AppShareData.laserEtHasFocus = false
        AppShareData.initPrintData = true

        when (event.action) {
            MotionEvent.ACTION_CANCEL -> {
                return false
            }
            MotionEvent.ACTION_DOWN -> {
                //手点下的位置
                val x = event.x
                val y = event.y
                this.downPoint.set(x, y)
                this.lastPoint.set(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                // If the finger moves 10 px right, dx is -10, and subtracting it moves the points
                // +10, so the strokes follow the finger. toInt truncates, and lastPoint is updated
                // anyway, so any fraction of a pixel in each move is lost.
                val dx = lastPoint.x - x
                val dy = lastPoint.y - y
                movePoint.set(dx.toInt(), dy.toInt())
                handleCoordinateData()
                // Cleared so that the handleCoordinateData call in the following onDraw does not
                // apply the same shift again.
                movePoint.set(0, 0)
                lastPoint.set(x, y)
            }
            MotionEvent.ACTION_UP -> {
                performClick()
            }
        }

        invalidate()
        return true
    }

    /**
     * Undoes the scaling from setCoordinateData. For example, with coefficient 2, point (201.0,
     * 99.0) becomes (100, 49).
     */
    fun getCoordinateDataList(): ArrayList<ArrayList<Point>> {
        val coordinateDataListResult = ArrayList<ArrayList<Point>>()
        log("获取坐标数据 coordinateDataList.size:${coordinateDataList.size}", "坐标数据")
        log("获取坐标数据 mResolutionCoefficient:$mResolutionCoefficient", "坐标数据")
        for (list in coordinateDataList) {
            val listTmp = ArrayList<Point>()
            for (index in list.indices) {
                if (mResolutionCoefficient == 1f) {
                    listTmp.add(Point(list[index].x.toInt(), list[index].y.toInt()))
                } else {
                    listTmp.add(
                        Point(
                            (list[index].x / mResolutionCoefficient).toInt(),
                            (list[index].y / mResolutionCoefficient).toInt()
                        )
                    )
                }
            }
            coordinateDataListResult.add(listTmp)
        }
        log("获取坐标数据 coordinateDataListResult.size:${coordinateDataListResult.size}","坐标数据")
        return coordinateDataListResult
    }

    /**
     * Every message goes through LogUtil.i, tagged "CoordinateToBitmap" unless a tag is given.
     */
    fun log(msg: String, tag: String = "CoordinateToBitmap") {
        LogUtil.i(msg, tag)
    }
}
