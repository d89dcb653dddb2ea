/*
 * Turns strokes of pen points, held as a list of point lists, into normalized coordinates, a
 * bounding range and a rendered bitmap. getRangByCoordinateList finds the bounds.
 * getCoordinateToZeroPoint shifts the points so the bounds start at a chosen offset.
 * getCoordinateByZoom, getCoordinateTranslation or getCoordinateDataToCenter then rescale or move
 * the points and keep the range in step. getBitmapByCoordinate draws any points-plus-range pair
 * with the range minimum at its top-left, and getCoordinateDataAll and getCoordinateDataAllBySize
 * chain these steps in that order.
 */
package com.galtenix.l1.common.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import com.galtenix.l1.common.log.LogUtil

/**
 * Holds no state, so each function depends only on its arguments apart from logging; the
 * transforming functions build new Point objects and lists and never change their input.
 */
object CoordinateDataUtil {
    /***
     * 功能：根据整体坐标点，获取轨迹的最小点和最大点
     **/
    fun getRangByCoordinateList(data: ArrayList<ArrayList<Point>>): CoordinateDataRang {
        // -1 means no point has been seen yet, and the first point sets all four bounds; if the
        // input is empty or has only empty strokes, the range is (-1,-1) to (-1,-1).
        var minX = -1
        var minY = -1
        var maxX = -1
        var maxY = -1
        var sizeNum = data.size
        for (j in 0 until sizeNum) {
            var childSize = data.get(j).size
            for (i in 0 until childSize) {
                val x = data.get(j).get(i).x;
                val y = data.get(j).get(i).y;
                if (minX == -1) {
                    minX = x
                    maxX = minX
                    minY = y
                    maxY = minY
                }
                if (x < minX) {
                    minX = x
                }
                if (y < minY) {
                    minY = y
                }
                if (x > maxX) {
                    maxX = x
                }
                if (y > maxY) {
                    maxY = y
                }
            }
        }
        // Both bounds are inclusive: the points (3,8) and (10,2) give the range (3,2) to (10,8).
        val resultData = CoordinateDataRang(Point(minX, minY), Point(maxX, maxY))
        mLog("resultData:${resultData} ")
        return resultData;
    }


    /**
     * 与0点对齐，zeroDis为原点与坐标的距离。
     * */
    fun getCoordinateToZeroPoint(
        data: ArrayList<ArrayList<Point>>,
        rang: CoordinateDataRang,
        zeroDis: Int = 0
    ): CoordinateDataAndRang {
        // The width and height include the zeroDis margin on the left and top only; for example,
        // min (10,20), max (110,70) and zeroDis 5 give mW 105 and mH 55.
        val mW = rang.maxPoint.x - rang.minPoint.x + zeroDis
        val mH = rang.maxPoint.y - rang.minPoint.y + zeroDis

        //计算轨迹点在新的坐标的轨迹点
        val coordinateData = ArrayList<ArrayList<Point>>()
        for (index in 0 until data.size) {
            val childData = ArrayList<Point>()
            for (item in data.get(index)) {
                val point = Point()
                //相减的目的是重最小值开始，平移所有数据
                //加上zeroDis是让轨迹框留出边界，
                point.set(item.x - rang.minPoint.x + zeroDis, item.y - rang.minPoint.y + zeroDis)
                childData.add(point)
            }
            coordinateData.add(childData)
        }

        //设置为长方形公式
        val data = CoordinateData(coordinateData);
        // The new range runs from (zeroDis, zeroDis) to (mW, mH), which is where the old bounds
        // land after the shift: in the example, (10,20) moves to (5,5) and (110,70) moves to
        // (105,55).
        val rangData = CoordinateDataRang(Point(zeroDis, zeroDis), Point(mW, mH))

        mLog("coordinateData:${data.coordinateData.size} ")
        mLog("rangData:${rangData} ")
        val result = CoordinateDataAndRang(data, rangData)
        return result
    }

    /**
     * 功能：移动坐标轨迹，生成新的坐标，并计算新轨迹的范围
     * dx: 移动的x位置
     * dy: 移动的y位置
     * */
    fun getCoordinateTranslation(
        dataAndRang: CoordinateDataAndRang,
        dx: Int,
        dy: Int
    ): CoordinateDataAndRang {
        val coordinateData = ArrayList<ArrayList<Point>>()


        //平移轨迹点在新的坐标的轨迹点
        for (index in 0 until dataAndRang.data.coordinateData.size) {
            val childData = ArrayList<Point>()
            for (item in dataAndRang.data.coordinateData[index]) {
                val point = Point()
                // The offset is applied as given, with no clamping, so a negative dx or dy can
                // move points below zero.
                point.set(item.x + dx, item.y + dy)
                childData.add(point)
            }
            coordinateData.add(childData)
        }

        //设置为长方形公式
        val data = CoordinateData(coordinateData);
        // The range is shifted by the same amount instead of being measured again, so it only
        // matches the points if the incoming range already did.
        val rangData = CoordinateDataRang(
            Point(dataAndRang.rang.minPoint.x + dx, dataAndRang.rang.minPoint.y + dy),
            Point(dataAndRang.rang.maxPoint.x + dx, dataAndRang.rang.maxPoint.y + dy)
        )

        val reData = CoordinateDataAndRang(data, rangData)
        return reData
    }


    /**
     * 功能：缩放坐标轨迹，生成新的坐标，并计算新轨迹的范围
     * 计算出轨迹框和目标框之间的比例，并用轨迹点乘以这个比例。
     * */
    fun getCoordinateByZoom(
        dataAndRang: CoordinateDataAndRang,
        etSizeW: Int,//设备上实际可用的宽度
        etSizeH: Int,
        resolving: Int = 10 //缩放精度
    ): CoordinateDataAndRang {
        //再用原比例*resolving，获取规范化的坐标。
        val w = resolving * etSizeW.toFloat() / dataAndRang.rang.maxPoint.x
        // The factors divide by the range maximum, so they assume the range starts at zero. X and
        // y are scaled separately, so the aspect ratio can change. For example, etSizeW 200, max x
        // 50 and resolving 10 give w = 40, so x 25 becomes 1000.
        val h = resolving * etSizeH.toFloat() / dataAndRang.rang.maxPoint.y

        //缩放轨迹点在新的坐标的轨迹点
        val coordinateData = ArrayList<ArrayList<Point>>()
        for (index in 0 until dataAndRang.data.coordinateData.size) {
            val childData = ArrayList<Point>()
            for (item in dataAndRang.data.coordinateData[index]) {
                val point = Point()
                point.set(
                    (item.x * w).toInt(),
                    (item.y * h).toInt()
                )
                childData.add(point)
            }
            coordinateData.add(childData)
        }

        //设置为长方形公式
        val data = CoordinateData(coordinateData);
        // The minimum is set to (0,0) whatever the incoming minimum was. The maximum is the old
        // maximum times the factor, here 50 × 40 = 2000, and like each point it is truncated
        // toward zero.
        val rangData = CoordinateDataRang(
            Point(0, 0),
            Point((dataAndRang.rang.maxPoint.x * w).toInt(), (dataAndRang.rang.maxPoint.y * h).toInt())
        )

        val reData = CoordinateDataAndRang(data, rangData)
        return reData
    }


    /**
     * 根据坐标数据生成位图，edge为位图四周留出的总边距。
     * */
    fun getBitmapByCoordinate(dataAndRang: CoordinateDataAndRang, edge: Int = 0): Bitmap {
        mLog("dataAndRang:${dataAndRang.data.coordinateData.size}")
        // The bitmap size comes from the range, not from the points, so any point outside the
        // range falls outside the bitmap.
        val mW = dataAndRang.rang.maxPoint.x - dataAndRang.rang.minPoint.x
        val mH = dataAndRang.rang.maxPoint.y - dataAndRang.rang.minPoint.y
        mLog("getBitmapByCoordinate --mW:${mW} --mH:${mH}")
        // A single point or a straight horizontal or vertical stroke gives 0 here, so each side is
        // at least 1. The bitmap is one pixel short of covering a point sitting exactly on maxPoint.
        var mBmp = Bitmap.createBitmap((mW + edge).coerceAtLeast(1), (mH + edge).coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        var canvas = Canvas(mBmp);
        // One Path holds every stroke, and each stroke opens with moveTo so it is not joined to
        // the previous stroke.
        var path = Path();
        val mPaint = Paint()
        mPaint.color = Color.BLACK //设置颜色
        mPaint.style = Paint.Style.STROKE //设置内部样式，这里是描边
        mPaint.strokeWidth = 1f //描边的宽度
        mPaint.isAntiAlias = true //设置抗锯齿
        // The background is white and the path is drawn as a 1-pixel black outline with no fill.
        canvas.drawColor(Color.WHITE)

        //绘制轨迹
        for (i in 0 until dataAndRang.data.coordinateData.size) {
            for ((index, item) in dataAndRang.data.coordinateData[i].withIndex()) {
                // Each point is moved so the range minimum lands at edge / 2, using integer
                // division; with range (0,0)-(100,50) and edge 10, the bitmap is 110 by 60 and
                // every point shifts by 5.
                if (index == 0) {
                    path.moveTo(
                        item.x - dataAndRang.rang.minPoint.x.toFloat() + edge / 2,
                        item.y - dataAndRang.rang.minPoint.y.toFloat() + edge / 2
                    )
                } else {
                    path.lineTo(
                        item.x - dataAndRang.rang.minPoint.x.toFloat() + edge / 2,
                        item.y - dataAndRang.rang.minPoint.y.toFloat() + edge / 2
                    )
                }
            }
        }
        // A stroke with a single point gets only a moveTo, so it leaves no mark.
        canvas.drawPath(path, mPaint)
        mLog("mBmp.width:" + mBmp.width + "," + "mBmp.height:" + mBmp.height)
        return mBmp
    }

    /**
     * 获取一个对立完成后的坐标数据结构对象。
     * @param data 原始坐标点数据
     * */
    fun getCoordinateDataAll(
        data: ArrayList<ArrayList<Point>>
    ): CoordinateDataAll {
        //先归原点
        val zeroDisData =
            getCoordinateToZeroPoint(
                data = data,
                rang = getRangByCoordinateList(data),
                zeroDis = 0
            )
        //生成位图
        val bmp = getBitmapByCoordinate(zeroDisData, 0)
        // Because zeroDis is 0, the range minimum is (0,0), and the bitmap is exactly the
        // trajectory's width by height.
        val re =
            CoordinateDataAll(
                bitmap = bmp,
                data = zeroDisData.data,
                rang = zeroDisData.rang
            )
        return re
    }

    /**
     * 这个放大缩小适用于一张图显示完整的情况, 这是对不等比缩小。
     * 获取一个对立完成后的坐标数据结构对象。
     * @param data 原始坐标点数据
     * @param etSizeW 落笔框的宽度
     * @param etSizeH 落笔框的高度
     * */
    fun getCoordinateDataAllBySize(
        data: ArrayList<ArrayList<Point>>,
        etSizeW: Int,
        etSizeH: Int
    ): CoordinateDataAll {
        //先归原点
        val zeroDisData =
            getCoordinateToZeroPoint(
                data = data,
                rang = getRangByCoordinateList(data),
                zeroDis = 0
            )
        //再按比例缩放
        val reData =
            getCoordinateByZoom(zeroDisData, etSizeW, etSizeH, 10)
        //生成位图
        val bmp = getBitmapByCoordinate(reData, 0)
        //返回数据结构对象
        val re =
            CoordinateDataAll(
                bitmap = bmp,
                data = reData.data,
                rang = reData.rang
            )
        // The factor is fixed at 10, so the coordinates come out at ten times the box size: a box
        // 200 wide gives a maximum x of 2000.
        return re
    }

    /***
     * 功能：将轨迹平移到目标范围的中心，并生成位图
     * */
    fun getCoordinateDataToCenter(
        dataAndRang: CoordinateDataAndRang,
        //目标范围
        deiceRang: Point = Point(1000, 1000)
    ): CoordinateDataAll {
        //先平移到中心
        val mW = (dataAndRang.rang.maxPoint.x - dataAndRang.rang.minPoint.x)
        val mH = (dataAndRang.rang.maxPoint.y - dataAndRang.rang.minPoint.y)
        //计算移动到中心的差值，移动的中心的位置就是原来长宽的差值的一半，
        // 抵消掉起点也需要减去的最小值，在计算到矩形中心。
        val dx = (deiceRang.x - mW) / 2
        val dy = (deiceRang.y - mH) / 2

        val coordinateData = ArrayList<ArrayList<Point>>()
        // These start at -1 just as in getRangByCoordinateList, so the range is built again from
        // the moved points instead of being shifted.
        var minX = -1
        var minY = -1
        var maxX = -1
        var maxY = -1
        for (j in 0 until dataAndRang.data.coordinateData.size) {
            val childData = ArrayList<Point>()
            for (i in 0 until dataAndRang.data.coordinateData[j].size) {
                // Subtracting the old minimum and adding dx puts the old minimum at (dx, dy): in
                // the example, (10,20) goes to (400,450) and (210,120) goes to (600,550), which is
                // centered in the target.
                val pX = dataAndRang.data.coordinateData[j][i].x + dx - dataAndRang.rang.minPoint.x
                val pY = dataAndRang.data.coordinateData[j][i].y + dy - dataAndRang.rang.minPoint.y
                if (minX == -1) {
                    minX = pX
                    maxX = minX
                    minY = pY
                    maxY = minY
                }
                if (pX < minX) {
                    minX = pX
                }
                if (pY < minY) {
                    minY = pY
                }
                if (pX > maxX) {
                    maxX = pX
                }
                if (pY > maxY) {
                    maxY = pY
                }
                val point = Point(pX, pY)//原点就是dx和dy的长度
                childData.add(point)
            }
            coordinateData.add(childData)
        }
        //设置为长方形公式
        //点们
        val centerP = CoordinateData(coordinateData)
        //长方形范围，用平移后的最大点和最小点计算
        val rangData = CoordinateDataRang(
            Point(minX, minY),
            Point(maxX, maxY)
        )

        //点们和长方形
        val centerData = CoordinateDataAndRang(centerP, rangData)

        // The bitmap is drawn relative to the new minimum, so it is only the trajectory's size,
        // 200 by 100 in the example; the centering is held in the returned data and range, not in
        // the image.
        val bmp = getBitmapByCoordinate(centerData, 0)
        //将位图和轨迹坐标的范围做为整体返回
        val reData =
            CoordinateDataAll(bitmap = bmp, data = centerData.data, rang = centerData.rang)
        mLog("rangData:${reData.rang} --centerData:${reData.data.coordinateData.size}", "坐标数据")
        return reData
    }


    /**
     * Every message is logged through LogUtil.i, with this class's name as the tag unless another
     * tag is given.
     */
    private fun mLog(msg: String, tag: String = "CoordinateDataUtil") {
        LogUtil.i(msg, tag)
    }


}
