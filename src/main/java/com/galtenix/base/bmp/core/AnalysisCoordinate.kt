/*
 * Parses a brace-delimited text of integers into point lists and their bounding box. One call
 * makes three passes over the same string, each starting where the last one stopped (tracked in
 * index): first a header group of indices, then one group of x,y pairs per header entry, then
 * groups of newline-separated lines of pairs. The header indices then choose which point group and
 * which line group go into the flat result, in header order. startPoint and endPoint are shared
 * object state: they are reset at the start of each call, and these same Point objects are passed
 * to the returned CoordinateData.
 */
package com.galtenix.base.bmp.core

import android.graphics.Point
import com.galtenix.base.component.ftnative.data.CoordinateData
import com.galtenix.l1.common.log.LogUtil

/**
 *   Description: bmp解析gcode坐标数据
 */
object AnalysisCoordinate {
    private val TAG = "BmpToCoordinate"

    /**
     * Running minimum of every parsed x and y. It starts at Int.MAX_VALUE on each call, so the
     * first point replaces it.
     */
    private val startPoint = Point()
    private val endPoint = Point()

    /**
     * Integer.valueOf throws NumberFormatException on an empty or non-numeric value, such as the
     * text between two adjacent commas. Example: "{1,0}{10,20,30,40}{5,6}" gives header [1,0] and
     * groups [(10,20),(30,40)] and [(5,6)], so the result lists (5,6) first, then the two points
     * of group 0.
     */
    fun analysisCoordinateData(txtContext: String): CoordinateData {
        startPoint.set(Int.MAX_VALUE, Int.MAX_VALUE)
        endPoint.set(0, 0)
        val coordinates1: ArrayList<ArrayList<Point>> = ArrayList()
        val coordinates: ArrayList<ArrayList<Point>> = ArrayList()
        val coordinatesLengths: ArrayList<Int> = ArrayList()
        var temp = StringBuilder()
        var text = false
        var txt = false
        var index = 0

        // First pass: only the first brace group is read. Its comma-separated numbers go to
        // coordinatesLengths, and index moves past its closing brace. An empty group "{}" ends the
        // pass with index still at 0.
        for (i in txtContext.indices) {
            val txt0 = txtContext[i].toString()
            if (txt0 == "{") {
                text = true
                temp = StringBuilder()
            } else if (text) {
                if (txt0 == "}") {
                    if (temp.toString().isNotEmpty()) {
                        coordinatesLengths.add(Integer.valueOf(temp.toString()))
                        text = false
                        index = i + 1
                        break
                    } else {
                        break
                    }
                } else {
                    if (txt0 != ",") {
                        temp.append(txt0)
                    }
                    if (txt0 == ",") {
                        coordinatesLengths.add(Integer.valueOf(temp.toString()))
                        //清空temp
                        temp = StringBuilder()
                    }
                }
            }
        }
        var temp1: StringBuilder? = null
        var arr = ArrayList<String>()
        var arr2 = ArrayList<Point>()
        // Second pass: reads one brace group per header entry and pairs the values as x,y. A
        // trailing unpaired value is dropped by len / 2. Values are not trimmed here, so any
        // spaces inside a group reach Integer.valueOf.
        for (i in index until txtContext.length) {
            //break
            if (coordinates.size >= coordinatesLengths.size) {
                index = i
                break
            }
            val txt0 = txtContext[i].toString()

            if (txt0 == "{") {
                temp1 = StringBuilder()
                arr = ArrayList()
                arr2 = ArrayList()
                txt = true
            } else if (txt) {
                if (txt0 != "," && txt0 != "}") {
                    temp1?.append(txt0)
                }

                if (txt0 == ",") {
                    arr.add(temp1.toString())
                    temp1 = StringBuilder()
                }
                if (txt0 == "}") {
                    arr.add(temp1.toString())
                    var len = arr.size
                    var x: Int
                    var y: Int
                    for (j in 0 until len / 2) {
                        x = Integer.valueOf(arr[j * 2])
                        y = Integer.valueOf(arr[j * 2 + 1])
                        if (startPoint.x > x) {
                            startPoint.x = x
                        }
                        // endPoint starts at 0, and a zero value is replaced by any x, so for
                        // non-negative input this keeps the maximum.
                        if (endPoint.x == 0 || endPoint.x < x) {
                            endPoint.x = x
                        }
                        if (startPoint.y > y) {
                            startPoint.y = y
                        }
                        if (endPoint.y == 0 || endPoint.y < y) {
                            endPoint.y = y
                        }
                        arr2.add(
                            Point(
                                x,
                                y
                            )
                        )
                    }
                    coordinates.add(arr2)
                    temp1 = StringBuilder()
                    txt = false
                }
            }


        }

        var text2 = false
        var arr3 = ArrayList<ArrayList<ArrayList<Point>>>()
        var arr4 = ArrayList<ArrayList<Point>>()
        var temp4 = StringBuilder()
        var arr5 = ArrayList<String>()
        var arr6 = ArrayList<Point>()
        // Third pass: each brace group holds lines ended by a newline, and a line's pairs are
        // parsed only when its newline is reached. A blank line adds an empty list, which keeps
        // later lines at their positions. Every closing brace appends arr4 to arr3, even outside a
        // group. Values in this pass are trimmed.
        for (i in index until txtContext.length) {
            val txt01 = txtContext[i].toString()
            if (txt01 == "{") {
                text2 = true
                temp4 = java.lang.StringBuilder()
                arr5 = ArrayList()
                arr6 = ArrayList()
                arr4 = ArrayList()
            } else if (txt01 == "}") {
                arr3.add(arr4)
                text2 = false
            } else if (text2) {
                if (txt01 != "," && txt01 != "\n") {
                    temp4.append(txt01)
                } else if (txt01 == ",") {
                    arr5.add(temp4.toString().trim())
                    temp4 = StringBuilder()
                } else if (txt01 == "\n") {

                    if (temp4.toString().trim().isEmpty()) {
                        arr4.add(arrayListOf())
                    } else {
                        arr5.add(temp4.trim().toString())
                        var x: Int
                        var y: Int
                        for (j in 0 until arr5.size / 2) {
                            x = Integer.valueOf(arr5[j * 2])
                            y = Integer.valueOf(arr5[j * 2 + 1])
                            if (startPoint.x > x) {
                                startPoint.x = x
                            }
                            if (endPoint.x == 0 || endPoint.x < x) {
                                endPoint.x = x
                            }
                            if (startPoint.y > y) {
                                startPoint.y = y
                            }
                            if (endPoint.y == 0 || endPoint.y < y) {
                                endPoint.y = y
                            }

                            arr6.add(
                                Point(
                                    x,
                                    y
                                )
                            )
                        }
                        arr4.add(arr6)
                    }
                    temp4 = StringBuilder()
                    arr5 = java.util.ArrayList<String>()
                    arr6 = java.util.ArrayList<Point>()
                }
            }
        }


        // Assembly: each header value indexes into coordinates and, when any line groups exist,
        // into arr3 as well. In that case arr3 needs more entries than the largest header value.
        // Empty lines are skipped.
        for (i in coordinatesLengths.indices) {
            val sub = coordinatesLengths[i]
            val coordinate = coordinates[sub]
            var coordinateLines = mutableListOf<ArrayList<Point>>()
            if (arr3.size > 0) {
                coordinateLines = arr3[sub]
            }
            coordinates1.add(coordinate)

            for (ii in coordinateLines.indices) {
                val coordinateLine = coordinateLines[ii]
                if (coordinateLine.isEmpty()) {
                    continue
                }
                coordinates1.add(coordinateLine)
            }
        }

        // No point was parsed. x and y are always updated together, so checking x alone is enough;
        // endPoint stays at (0, 0) in this case.
        if (startPoint.x == Int.MAX_VALUE) startPoint.set(0, 0)
        val coordinateData = CoordinateData(startPoint, endPoint, coordinates1)
        myLog("mCoordinateData -- startPoint:${startPoint}--endPoint:${endPoint}")
        return coordinateData
    }

    /**
     * Logs at info level under TAG unless a different tag is passed in.
     */
    private fun myLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
