/*
 * Keeps one shared set of drawn strokes, each a list of integer points, and rewrites it in place
 * by scaling, centring and translating. Most operations first rescan the points with getRangPoint
 * to refresh the public bounds and spans. They then derive sizeScale by comparing the larger span
 * with a 1000-unit range. setCoordinateDataBySize normalises to that range and applies a
 * percentage, setCoordinateDataToCenter moves the bounding-box centre to (500,500), and
 * moveToDragPoint moves the box's top-left corner to a shared preview point. Every rescan also
 * publishes the minimum x and y to AppShareData.
 */
package com.galtenix.l1.hiprint.main.cache

import android.graphics.Point
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData

/**
 * 虚拟坐标系绘图数据
 */
object GCodeDataCache {

    /**
     * Side length of the virtual drawing area; sizeScale maps the larger data span onto it.
     */
    private const val gCodeRang = 1000  //绘图范围
    /**
     * Each inner list is one stroke; this outer list instance is only cleared and refilled, so a
     * reference returned by getCoordinateDataList sees later changes.
     */
    private val mCoordinateDataList = ArrayList<ArrayList<Point>>()

    /**
     * Bounds of all points, -1 while no point has been scanned; dWight and dHigh are endX-startX
     * and endY-startY.
     */
    var startX = 0
    var endX = 0
    var startY = 0
    var endY = 0
    var dWight = 0
    var dHigh = 0
    /**
     * Larger span divided by gCodeRang, e.g. a 2000x800 drawing gives 2.0; only mSizeScale sets
     * it.
     */
    private var sizeScale : Float = 1F

    /**
     * 替换坐标数据，并重新计算范围和缩放比
     */
    fun initCoordinateData(drawData : DrawHandTransferData) {

        log("初始化坐标数据1 drawData.handData.size:${drawData.handData.size}")
        mCoordinateDataList.clear()
        mCoordinateDataList.addAll(drawData.handData)

        getRangPoint()
        mSizeScale()
    }

    /**
     * 只替换坐标数据，不重新计算范围和缩放比
     */
    fun initCoordinateData2(drawData : DrawHandTransferData) {

        // Unlike the other overloads, bounds and sizeScale keep the values from the previous data
        // until a later call rescans.
        log("初始化坐标数据1 drawData.handData.size:${drawData.handData.size}")
        mCoordinateDataList.clear()
        mCoordinateDataList.addAll(drawData.handData)
    }

    /**
     * 替换坐标数据，并重新计算范围和缩放比
     */
    fun initCoordinateData(lineListData : ArrayList<ArrayList<Point>>) {

        log("初始化坐标数据2 lineListData.size:${lineListData.size}")
        mCoordinateDataList.clear()
        mCoordinateDataList.addAll(lineListData)

        getRangPoint()
        mSizeScale()
    }

    /**
     * 返回坐标数据，并刷新范围
     */
    fun getCoordinateDataList() : ArrayList<ArrayList<Point>>{

        // The logged bounds are the ones from before the rescan below.
        log("getCoordinateDataList startX,startY:${startX},$startY --endX,endY:$endX,$endY --dWight:$dWight --dHigh:$dHigh --mCoordinateDataList.size:${mCoordinateDataList.size}")

        getRangPoint()

        // The live internal list is returned, not a copy.
        return mCoordinateDataList
    }

    /**
     * 计算坐标的最小最大值及宽高，并记录起点
     */
    private fun getRangPoint() {
        log("获取最大最小坐标值 getRangPoint()")

        // -1 marks "no value yet"; with no points all four stay -1 and both spans end up 0.
        startX = -1
        endX = -1
        startY = -1
        endY = -1

        var mX: Int
        var mY: Int
        val length = mCoordinateDataList.size
        for (i in 0 until length) {
            val array = mCoordinateDataList[i]

            val length2 = array.size
            for (j in 0 until length2) {
                mX = array[j].x
                mY = array[j].y

                //x
                if (startX == -1 || mX < startX)
                    startX = mX
                if (endX == -1 || mX > endX)
                    endX = mX

                //y
                if (startY == -1 || mY < startY)
                    startY = mY
                if (endY == -1 || mY > endY)
                    endY = mY
            }
        }

        dWight = endX - startX
        dHigh = endY - startY

        // Written on every scan, so any method that rescans also updates the shared origin.
        AppShareData.xCoordinate = startX.toFloat()
        AppShareData.yCoordinate = startY.toFloat()
        log("最大最小坐标 startX,startY:${startX},$startY --endX,endY:$endX,$endY --dWight,dHigh=$dWight,$dHigh","历史数据")
    }

    private fun mSizeScale() {

        //取宽高中的较大值，计算相对绘图范围的缩放比
        val rangMax = if (dWight < dHigh) {dHigh} else {dWight}
        // Example: spans 600 and 1500 give rangMax 1500 and sizeScale 1.5.
        sizeScale = rangMax / gCodeRang.toFloat()

        log("最大最小坐标 startX,startY:${startX},$startY --endX,endY:$endX,$endY --dWight,dHigh=$dWight,$dHigh --rangMax:$rangMax --sizeScale:$sizeScale")
    }

    /**
     * 修改坐标大小，etSize 为百分比
     */
    fun setCoordinateDataBySize(etSize : Int) {
        log("尺寸变更 setCoordinateDataBySize sizeScale:$sizeScale --etSize:$etSize")

        // Rescanning first makes the scale reflect the current data rather than values left by
        // initCoordinateData2 or earlier moves.
        getRangPoint()
        mSizeScale()

        val mCoordinateDataListTemp = ArrayList<ArrayList<Point>>()

        var mX: Float
        var mY: Float
        val size = mCoordinateDataList.size
        for (i in 0 until size) {
            val array: ArrayList<Point> = mCoordinateDataList[i]
            val arrayTemp: ArrayList<Point> = ArrayList()

            val size2 = array.size
            for (j in 0 until size2) {
                // Absolute coordinates are divided, not offsets from startX, so the origin scales
                // too. Example: sizeScale 2 and etSize 50 turn x=2000 into 1000, then 500, and
                // toInt drops fractions.
                mX = (array[j].x / sizeScale)
                mY = (array[j].y / sizeScale)
                var sizeRatio1 = etSize / 100f
                mX *= sizeRatio1
                mY *= sizeRatio1
                arrayTemp.add(Point(mX.toInt(), mY.toInt()))
            }
            mCoordinateDataListTemp.add(arrayTemp)
        }

        mCoordinateDataList.clear()
        mCoordinateDataList.addAll(mCoordinateDataListTemp)

        log("mCoordinateDataList.size:${mCoordinateDataList.size}")
    }

    /**
     * 虚拟坐标居中处理
     */
    fun setCoordinateDataToCenter() {
        log("将数据移动到中心")

        // Centre of the 1000x1000 virtual area.
        val point = Point(500, 500)

        var mX: Int
        var mY: Int

        log("getDataByCentre()-->mWidth:$gCodeRang --mHeight:$gCodeRang")
        getRangPoint()
        mSizeScale()

        // Example: startX 100 and endX 301 give centre 200 with integer division, so the x offset
        // is 300.
        val dataCenterX = (startX + endX) / 2
        val dataCenterY = (startY + endY) / 2

        //图形的中心点与偏移量
        val mOffsetX = point.x - dataCenterX
        val mOffsetY = point.y - dataCenterY
        log("数据的中点 (dataCenterX,dataCenterY)=($dataCenterX,$dataCenterY) --偏移量 (mOffsetX,mOffsetY)=($mOffsetX,$mOffsetY)")

        log("mCoordinateDataList.size:${mCoordinateDataList.size}", "CoordinateToBitmap")
        val mCoordinateDataListTemp = ArrayList<ArrayList<Point>>()
        val size = mCoordinateDataList.size
        for (i in 0 until size) {
            val array: ArrayList<Point> = mCoordinateDataList[i]
            val arrayTemp: ArrayList<Point> = ArrayList()

            val size2 = array.size
            for (j in 0 until size2) {
                mX = array[j].x
                mY = array[j].y
                //偏移后坐标
                mX += mOffsetX
                mY += mOffsetY

                arrayTemp.add(Point(mX, mY))
            }
            mCoordinateDataListTemp.add(arrayTemp)
        }

        // Bounds are shifted by the same offset instead of rescanned; sizeScale stays valid
        // because a translation keeps the spans.
        startX += mOffsetX
        endX += mOffsetX
        startY += mOffsetY
        endY += mOffsetY
        dWight = endX - startX
        dHigh = endY - startY
        log("最大最小坐标2 startX,startY:${startX},$startY --endX,endY:$endX,$endY")

        log("mCoordinateDataListTemp.size:${mCoordinateDataListTemp.size}", "CoordinateToBitmap")
        mCoordinateDataList.clear()
        mCoordinateDataList.addAll(mCoordinateDataListTemp)
    }

    /**
     * 将数据平移到预览起点
     */
    fun moveToDragPoint() {

        val startXValue = AppShareData.previewStartPoint2.x
        val startYValue = AppShareData.previewStartPoint2.y

        // A -1 in either coordinate means no preview point; the data stays put and only bounds and
        // scale are refreshed.
        if (AppShareData.previewStartPoint2.x == -1
            || AppShareData.previewStartPoint2.y == -1
        ){
            log("mCoordinateDataList.size:${mCoordinateDataList.size} --previewStartPoint2:${AppShareData.previewStartPoint2} ","历史数据")

            getRangPoint()
            mSizeScale()
            return
        }

        var mX = 0
        var mY = 0

        // Uses the stored startX/startY without rescanning, so they must already match the current
        // data, as they do after a rescan or centring.
        if (startXValue == startX
            && startYValue == startY
        ) {
        } else {
            // Example: bounds starting at (120,80) and a preview point (200,50) give a shift of
            // (80,-30), putting the top-left corner on the preview point.
            mX = startXValue - startX
            mY = startYValue - startY
        }

        // Already aligned, so the list and bounds are left untouched.
        if (mX == 0 && mY == 0)
            return

        val mCoordinateDataListTemp = ArrayList<ArrayList<Point>>()
        val size = mCoordinateDataList.size
        for (i in 0 until size) {
            val array: ArrayList<Point> = mCoordinateDataList[i]
            val arrayTemp: ArrayList<Point> = ArrayList()

            val size2 = array.size
            for (j in 0 until size2) {
                val mX1 = (array[j].x + mX)
                val mY1 = (array[j].y + mY)
                arrayTemp.add(Point(mX1, mY1))
            }
            mCoordinateDataListTemp.add(arrayTemp)
        }

        mCoordinateDataList.clear()
        mCoordinateDataList.addAll(mCoordinateDataListTemp)

        log("mCoordinateDataList.size:${mCoordinateDataList.size} --mX:$mX --mY:$mY ","历史数据")

        // Rescan after the shift so the bounds and AppShareData reflect the new position.
        getRangPoint()
        mSizeScale()
    }

    /**
     * Sends info messages through LogUtil under this object's tag unless another tag is given.
     */
    fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

    fun logE(msg: String, tag: String = TAG) {
        LogUtil.e(msg, tag)
    }

    private const val TAG: String = "坐标数据"
}
