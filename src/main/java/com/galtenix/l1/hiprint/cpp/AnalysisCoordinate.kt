/*
 * Parses a brace-delimited text into stroke point lists and their bounding box. It runs in three
 * passes over one string. The first "{...}" holds comma-separated stroke indices. The next blocks
 * hold one stroke each as x,y pairs. Any later blocks hold newline-separated lines of x,y pairs
 * for each stroke. The strokes are then put in index order, each followed by its non-empty lines,
 * and the bounds are tracked in object-level points shared across calls. For example,
 * "{1,0}{10,20,30,40}{50,60}" yields [(50,60)] then [(10,20),(30,40)], with bounds (10,20) to
 * (50,60).
 */
package com.galtenix.l1.hiprint.cpp

import android.graphics.Point
import com.galtenix.base.component.ftnative.data.CoordinateData
import com.galtenix.l1.common.log.LogUtil

object AnalysisCoordinate {
    private const val TAG = "BmpToCoordinate"
    /**
     * These are the minimum and maximum corners over every point parsed in both stroke passes;
     * they belong to the object, not the call, so concurrent calls share them.
     */
    private val startPoint = Point(0, 0)
    private val endPoint = Point(0, 0)

    fun analysisCoordinateData(txtContext: String): CoordinateData {
        startPoint[0] = 0
        endPoint[0] = 0
        // While false, the next parsed point sets all four bound values directly, so bounds from
        // an earlier call are not compared against.
        var boundSet = false
        val list = ArrayList<ArrayList<Point>>()
        var start = 0
        //切出笔画区域
        val strokeOrderIndex = ArrayList<Int>()
        var stokeOrderPointStr = StringBuilder()
        var stopOrderPos = 0
        // Only the first brace block is read as the order list, and text before its "{" is
        // skipped; "{2,0,1}" gives [2,0,1] and stopOrderPos just past the "}".
        for (i in 0 until txtContext.length) {
            val txt = txtContext[i].toString()
            if (txt == "{") {
                stokeOrderPointStr = StringBuilder()
                start = 1
                continue
            }
            if (start == 0) continue
            if (txt == "}") {
                // The final index has no trailing comma, so it is flushed here. stopOrderPos moves
                // past the block only when that last entry is non-empty.
                if (stokeOrderPointStr.isNotEmpty()) {
                    strokeOrderIndex.add(stokeOrderPointStr.toString().toInt())
                    stopOrderPos = i + 1
                }
                start = 0
                break
            } else {
                if (txt != ",") stokeOrderPointStr.append(txt)
                if (txt == ",") {
                    strokeOrderIndex.add(stokeOrderPointStr.toString().toInt())
                    stokeOrderPointStr = StringBuilder()
                }
            }
        }

        //切出笔画文段数据
        var coordinatePointList: ArrayList<Point> = ArrayList()
        var pointList: ArrayList<String> = ArrayList()
        var charStr = StringBuilder()
        start = 0
        // Reads as many stroke blocks as there are order entries; the check runs before each
        // character, so stopOrderPos ends at the first character after the last needed "}".
        for (i in stopOrderPos until txtContext.length) {
            if (list.size >= strokeOrderIndex.size) {
                // 线段数据从下一个字符开始
                stopOrderPos = i
                break
            }
            val txt = txtContext[i].toString()
            if (txt == "{") {
                // 新的字符串
                charStr = StringBuilder()
                pointList = ArrayList()
                coordinatePointList = ArrayList()
                start = 1
                continue
            }
            if (start == 0) continue
            if (txt == "," || txt == "}") {
                if (txt == ",") {
                    pointList.add(charStr.toString())
                    charStr = StringBuilder()
                }
                if (txt == "}") {
                    pointList.add(charStr.toString())
                    val pointSize = pointList.size
                    // Values are taken in x,y pairs, so an odd count drops the last value; "1,2,3"
                    // gives only (1,2).
                    for (j in 0 until pointSize / 2) {
                        val coordinateX = pointList[2 * j].toInt()
                        val coordinateY = pointList[2 * j + 1].toInt()
                        // The first point sets the bounds; later points widen them, so a real
                        // coordinate of 0 is kept as a minimum.
                        if (!boundSet || startPoint.x > coordinateX)
                            startPoint.x = coordinateX
                        if (!boundSet || endPoint.x < coordinateX)
                            endPoint.x = coordinateX
                        if (!boundSet || startPoint.y > coordinateY)
                            startPoint.y = coordinateY
                        if (!boundSet || endPoint.y < coordinateY)
                            endPoint.y = coordinateY
                        boundSet = true
                        val coordinatePoint = Point(coordinateX, coordinateY)
                        coordinatePointList.add(coordinatePoint)
                    }
                    list.add(coordinatePointList)
                    //字符结束
                    charStr = StringBuilder()
                    start = 0
                }
            } else {
                charStr.append(txt)
            }
        }

        // 切出笔迹线段文段数据[]
        var lineHead: ArrayList<ArrayList<ArrayList<Point>>> =  ArrayList()
        var lineStr = StringBuilder()
        var pointStr = ArrayList<String>()
        var pointListTemp = ArrayList<Point>()
        var lineListTemp = ArrayList<ArrayList<Point>>()
        start = 0
        // Each remaining "{...}" block is one group of lines, and its position matches the stroke
        // index it belongs to. Within a group a line is committed only at a newline, so text after
        // the last newline and before "}" is not added.
        for (i in stopOrderPos until txtContext.length) {
            val txt = txtContext[i].toString()
            if (txt == "{") {
                start = 1
                // 新的字符串
                lineStr = StringBuilder()
                pointStr = ArrayList()
                pointListTemp = ArrayList()
                lineListTemp = ArrayList()
                continue
            }
            // The "}" test comes before the start check, so a closing brace always appends the
            // current line group.
            if (txt == "}") {
                lineHead.add(lineListTemp)
                start = 0
                continue
            }
            if (start == 0) continue
            if (txt == "," || txt == "\n") {
                if (txt == ",") {
                    pointStr.add(lineStr.toString().trim())
                    lineStr = StringBuilder()
                }
                if (txt == "\n") {
                    // A blank line still adds an empty list, which keeps the line positions inside
                    // the group; empty lists are skipped when the result is assembled.
                    if (lineStr.toString().trim().isEmpty()) {
                        val emptyList = ArrayList<Point>()
                        lineListTemp.add(emptyList)
                        lineStr = StringBuilder()
                        pointStr = ArrayList()
                        pointListTemp = ArrayList()
                        continue
                    }
                    pointStr.add(lineStr.trim().toString())
                    lineStr = StringBuilder()
                    val pointSize = pointStr.size
                    for (j in 0 until pointSize / 2) {
                        val x = pointStr[2 * j].toInt()
                        val y = pointStr[2 * j + 1].toInt()
                        if (!boundSet || startPoint.x > x) startPoint.x = x // 取最小的起点
                        if (!boundSet || endPoint.x < x) endPoint.x = x // 取最大的终点
                        if (!boundSet || startPoint.y > y) startPoint.y = y // 取最小的起点
                        if (!boundSet || endPoint.y < y) endPoint.y = y // 取最大的终点
                        boundSet = true
                        val point = Point(x, y)
                        pointListTemp.add(point)
                    }
                    lineListTemp.add(pointListTemp)
                    //字符结束
                    pointStr = ArrayList()
                    pointListTemp = ArrayList()
                }
            } else {
                lineStr.append(txt)
            }
        }
        //根据当前字符串的顺序，开始排列字符串，生成结果
        val newStroke = ArrayList<ArrayList<Point>>()
        val orderSize = strokeOrderIndex.size
        // Each order entry picks the stroke block at that index, so every index must be below the
        // number of parsed strokes. When any line groups exist, the group at the same index is
        // needed too.
        for (index in 0 until orderSize) {
            newStroke.add(list[strokeOrderIndex[index]])
            if (lineHead.isNotEmpty()){
                val arrayList = lineHead[strokeOrderIndex[index]]
                for (lineIndex in 0 until arrayList.size) {
                    if (arrayList[lineIndex].size > 0) {
                        newStroke.add(arrayList[lineIndex])
                    }
                }
            }
        }
        // The bounds come from the stroke blocks and from every committed line, including lines of
        // groups that no order entry selects.
        val coordinateData = CoordinateData(startPoint, endPoint, newStroke)
        myLog("mCoordinateData -- startPoint:$startPoint--endPoint:$endPoint")
        return coordinateData
    }

    private fun myLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
