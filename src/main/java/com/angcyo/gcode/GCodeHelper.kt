package com.angcyo.gcode

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * G-code parser: text → [GCodeLineData] lines → [Path].
 *
 * The path is in 1/10 mm ([MM_RATIO] units per mm, [IN_RATIO] per inch), so a bound's
 * right/bottom divided by 10 is a size in mm.
 * G0 moves without drawing, G1 draws a line, G2/G3 draw a clockwise/counter-clockwise arc around
 * the centre given by I/J (offsets from the start point). G20/G21 switch to inch/mm, G90/G91 to
 * absolute/relative coordinates. `;` and `(...)` are comments.
 */
object GCodeHelper {

    /**1 mm 对应的路径单位*/
    const val MM_RATIO = 10.0

    /**1 inch 对应的路径单位*/
    const val IN_RATIO = 254.0

    private val cmdRegex = Regex("([A-Za-z])\\s*([-+]?(\\d+\\.?\\d*|\\.\\d+))?")

    private val bracketRegex = Regex("\\(([^)]*)\\)")

    /**解析一行*/
    fun parseGCodeLine(line: String): GCodeLineData {
        var cmdString = line
        var comment: String? = null
        val semicolon = cmdString.indexOf(';')
        if (semicolon >= 0) {
            comment = cmdString.substring(semicolon + 1).trim()
            cmdString = cmdString.substring(0, semicolon)
        }
        bracketRegex.findAll(cmdString).forEach {
            comment = listOfNotNull(comment, it.groupValues[1].trim()).joinToString(" ")
        }
        cmdString = cmdString.replace(bracketRegex, " ").trim()
        val cmdList = cmdRegex.findAll(cmdString).map {
            GCodeCmd(
                it.value.replace(" ", ""),
                it.groupValues[1].uppercase()[0],
                it.groupValues[2].toDoubleOrNull() ?: 0.0
            )
        }.toList()
        return GCodeLineData(
            line,
            cmdString,
            comment,
            cmdList,
            cmdList.none { it.cmd == 'M' }
        )
    }

    /**解析所有行*/
    fun parseGCodeLineList(text: String): List<GCodeLineData> =
        text.lines().map { parseGCodeLine(it) }

    /**解析成[Path], 没有任何绘制指令时返回null*/
    fun parseGCodePath(config: GCodeParseConfig): Path? {
        val path = Path()
        val last = GCodeLastInfo(lastX = 0f, lastY = 0f)
        var ratio = config.mmRatio
        var absolute = true
        var moved = false //path 的当前点是否已在 last 处
        var drawn = false
        parseGCodeLineList(config.text).forEach { line ->
            var motion: String? = null
            var x: Double? = null
            var y: Double? = null
            var i = 0.0
            var j = 0.0
            line.cmdList.forEach { cmd ->
                when (cmd.cmd) {
                    'G' -> when (cmd.number) {
                        0.0, 1.0, 2.0, 3.0 -> motion = "G${cmd.number.toInt()}"
                        20.0 -> ratio = config.inRatio
                        21.0 -> ratio = config.mmRatio
                        90.0 -> absolute = true
                        91.0 -> absolute = false
                    }
                    'X' -> x = cmd.number
                    'Y' -> y = cmd.number
                    'I' -> i = cmd.number
                    'J' -> j = cmd.number
                }
            }
            if (motion != null) {
                last.lastCmd = motion
            }
            if (x == null && y == null) {
                return@forEach
            }
            val startX = last.lastX!!
            val startY = last.lastY!!
            val endX = x?.let { (if (absolute) 0f else startX) + (it * ratio).toFloat() } ?: startX
            val endY = y?.let { (if (absolute) 0f else startY) + (it * ratio).toFloat() } ?: startY
            when (last.lastCmd) {
                "G1", "G2", "G3" -> {
                    if (!moved) {
                        path.moveTo(startX, startY)
                    }
                    if (last.lastCmd == "G1") {
                        path.lineTo(endX, endY)
                    } else {
                        last.lastI = (i * ratio).toFloat()
                        last.lastJ = (j * ratio).toFloat()
                        arcTo(path, startX, startY, endX, endY, last.lastI!!, last.lastJ!!, last.lastCmd == "G2")
                    }
                    moved = true
                    drawn = true
                }
                else -> moved = false
            }
            last.lastX = endX
            last.lastY = endY
        }
        return if (drawn) path else null
    }

    /**从(sx,sy)以(sx+i,sy+j)为圆心画弧到(ex,ey), [clockwise] 为G2*/
    private fun arcTo(
        path: Path, sx: Float, sy: Float, ex: Float, ey: Float, i: Float, j: Float, clockwise: Boolean
    ) {
        val cx = sx + i
        val cy = sy + j
        val r = sqrt(i * i + j * j)
        if (r == 0f) {
            path.lineTo(ex, ey)
            return
        }
        val start = Math.toDegrees(atan2((sy - cy).toDouble(), (sx - cx).toDouble()))
        val end = Math.toDegrees(atan2((ey - cy).toDouble(), (ex - cx).toDouble()))
        //G-code 的 Y 轴向上, 顺时针即角度减小
        var sweep = end - start
        if (clockwise) {
            if (sweep >= 0) sweep -= 360
        } else {
            if (sweep <= 0) sweep += 360
        }
        val oval = RectF(cx - r, cy - r, cx + r, cy + r)
        //整圆分两半画, arcTo 不画 360 度
        if (abs(sweep) >= 360) {
            path.arcTo(oval, start.toFloat(), (sweep / 2).toFloat(), false)
            path.arcTo(oval, (start + sweep / 2).toFloat(), (sweep / 2).toFloat(), false)
        } else {
            path.arcTo(oval, start.toFloat(), sweep.toFloat(), false)
        }
        path.lineTo(ex, ey)
    }

    /**解析成[GCodeDrawable], 没有G代码时返回null*/
    fun parseGCode(text: String?, paint: Paint = createPaint()): GCodeDrawable? {
        if (text.isNullOrEmpty()) {
            return null
        }
        val path = parseGCodePath(GCodeParseConfig(text, MM_RATIO, IN_RATIO)) ?: return null
        return GCodeDrawable(path, paint)
    }

    /**默认画笔: 黑色描边*/
    fun createPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
        color = 0xFF000000.toInt()
    }
}
