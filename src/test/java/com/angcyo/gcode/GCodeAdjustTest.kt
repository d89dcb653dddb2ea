/*
 * Expects offsets (10, 20) to move X by 1 and Y by 2 on absolute lines, keeping I, J and comments,
 * and to leave lines after G91 untouched.
 */
package com.angcyo.gcode

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.StringWriter

class GCodeAdjustTest {

    @Test
    fun gCodeTranslation_shiftsAbsoluteCoordinates() {
        val writer = StringWriter()
        GCodeAdjust().gCodeTranslation("G90\nG1 X1 Y2 ;c\nG2 X3 Y2 I1 J0\nG91\nG1 X1 Y1", 10f, 20f, writer)
        assertEquals("G90\nG1 X2 Y4 ;c\nG2 X4 Y4 I1 J0\nG91\nG1 X1 Y1", writer.toString())
    }
}
