/*
 * Immutable bundle of G-code text with its millimetre and inch scale ratios.
 */
package com.angcyo.gcode

data class GCodeParseConfig(
    //gcode文件内容
    val text: String,
    //毫米比例
    val mmRatio: Double,
    //英寸比例
    val inRatio: Double,
)
