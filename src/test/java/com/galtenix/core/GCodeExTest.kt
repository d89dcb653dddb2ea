/*
 * Checks the G-code parser through the bounds of the drawable it builds, comparing each edge
 * within 0.01.
 */
package com.galtenix.core

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GCodeExTest {

    private fun assertBound(l: Float, t: Float, r: Float, b: Float, text: String) {
        val bound = parseGCodeDrawable(text)!!.gCodeBound
        assertArrayEquals(floatArrayOf(l, t, r, b), floatArrayOf(bound.left, bound.top, bound.right, bound.bottom), 0.01f)
    }

    @Test
    fun parseGCodeDrawable_givesBoundsIn10thMm() {
        // Units are tenths of a millimetre: X from 10 to 30 and Y from 10 to 20 give 100..300 and
        // 100..200.
        assertBound(100f, 100f, 300f, 200f, "G21 G90\nG0 X10 Y10\nG1 X30\nG1 Y20\nG1 X10\nG1 Y10")
    }

    @Test
    fun parserRules() {
        //相对坐标
        assertBound(100f, 100f, 300f, 200f, "G91\nG0 X10 Y10\nG1 X20\nY10")
        //英寸
        assertBound(0f, 0f, 254f, 127f, "G20\nG1 X1 Y0.5")
        //圆弧: 顺时针与逆时针的半圆
        assertBound(0f, 0f, 200f, 100f, "G2 X20 Y0 I10 J0")
        // Counter-clockwise from (0,0) to (20,0) about (10,0) bulges the other way from G2, to y
        // −10, so the top is −100.
        assertBound(0f, -100f, 200f, 0f, "G3 X20 Y0 I10 J0")
        // An end point equal to the start makes G2 a full circle of radius 10, so Y spans −10 to
        // 10.
        assertBound(0f, -100f, 200f, 100f, "G2 X0 Y0 I10 J0")
        //注释
        assertBound(0f, 0f, 100f, 50f, "; G1 X100 Y100\nG1 X10 Y5 (G1 X99)")
        //没有G代码
        assertNull("no g-code".parseGCodeDrawable())
        // Null input gives null, the same as text without any G-code.
        assertNull(parseGCodeDrawable(null))
    }
}
