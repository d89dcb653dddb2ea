package com.galtenix.coredata.code

/**
 * Holds a mutable pair of integer x and y values that compare by value.
 */
data class CoordinatePointData(var xPoint: Int, var yPoint: Int)  // 坐标数据模型
