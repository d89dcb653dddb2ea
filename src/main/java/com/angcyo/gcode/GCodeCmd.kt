package com.angcyo.gcode

/**
 * One word of a G-code line: its letter and the number after it, e.g. `G1`, `X10.5`, `I-2`.
 */
data class GCodeCmd(
    /**原始字符串, 如 X10.5*/
    val cmdString: String,
    /**大写字母, 如 G X Y I J M*/
    val cmd: Char,
    /**字母后的数值, 无数值时为 0*/
    val number: Double
)
