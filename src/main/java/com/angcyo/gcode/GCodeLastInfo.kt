/*
 * Mutable holder for a command string and X, Y, I, J values, each null until set.
 */
package com.angcyo.gcode

data class GCodeLastInfo(
    var lastCmd: String? = null,
    var lastX: Float? = null,
    var lastY: Float? = null,
    var lastI: Float? = null,
    var lastJ: Float? = null,
)
