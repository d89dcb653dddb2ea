/*
 * Holds a split line's two endpoints plus point groups; DisplayCoordinateDataToView reads only
 * data.
 */
package com.galtenix.commonui.coordinate

import android.graphics.Point

data class DisplayCoordinateData(val startPoint:Point,//拆分线的起始坐标
                                 val endPoint:Point,//拆分线的终止坐标
                                 val data: ArrayList<ArrayList<Point>>)//显示数据
