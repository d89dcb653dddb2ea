package com.angcyo.gcode

/**
 * G-code string line data
 */
data class GCodeLineData(
    /**原始行字符串*/
    val lineCode: String,
    /**真正需要解析的指令行*/
    val cmdString: String,
    /**注释信息*/
    val comment: String? = null,
    /**行内的指令列表*/
    val cmdList: List<GCodeCmd>,
    /**行内是否找不到M命令*/
    var notFoundMCmd: Boolean = false
)
