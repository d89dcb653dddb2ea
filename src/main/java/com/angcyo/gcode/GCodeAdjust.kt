package com.angcyo.gcode

import java.io.Writer
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rewrites G-code with its coordinates shifted.
 */
class GCodeAdjust {

    /**
     * Writes [gCode] to [writer] with every absolute X shifted by [dx] and Y by [dy].
     * [dx]/[dy] are in the unit of [GCodeHelper]'s path (1/10 mm), so a path bound can be used as
     * it is; they are turned into the file's unit (G20 inch / G21 mm).
     * Relative moves (G91) and arc centre offsets (I/J) are written unchanged, and so are comments.
     */
    fun gCodeTranslation(gCode: String, dx: Float, dy: Float, writer: Writer) {
        var ratio = GCodeHelper.MM_RATIO
        var absolute = true
        gCode.lines().forEachIndexed { index, lineCode ->
            if (index > 0) {
                writer.write("\n")
            }
            val line = GCodeHelper.parseGCodeLine(lineCode)
            line.cmdList.filter { it.cmd == 'G' }.forEach {
                when (it.number) {
                    20.0 -> ratio = GCodeHelper.IN_RATIO
                    21.0 -> ratio = GCodeHelper.MM_RATIO
                    90.0 -> absolute = true
                    91.0 -> absolute = false
                }
            }
            if (!absolute || line.cmdList.none { it.cmd == 'X' || it.cmd == 'Y' }) {
                writer.write(lineCode)
            } else {
                val cmdString = line.cmdList.joinToString(" ") {
                    when (it.cmd) {
                        'X' -> "X" + format(it.number + dx / ratio)
                        'Y' -> "Y" + format(it.number + dy / ratio)
                        else -> it.cmdString
                    }
                }
                writer.write(if (line.comment == null) cmdString else "$cmdString ;${line.comment}")
            }
        }
        writer.flush()
    }

    private fun format(value: Double): String =
        BigDecimal(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
