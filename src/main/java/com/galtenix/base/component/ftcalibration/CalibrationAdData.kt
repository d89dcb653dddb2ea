package com.galtenix.base.component.ftcalibration

/**
 * 数据结构说明：
 *  x y 类型为 int ID为第几个校准点  有5行  每行需要11个点
 */
data class CalibrationAdData(
    val x: Int,
    val y: Int,
    val index: String, // index 为 3 位数字，个位数为行号，十位数为每行第几个点，百位数为点的类型，轴，保护点等
    val tag: Int = 0
)
