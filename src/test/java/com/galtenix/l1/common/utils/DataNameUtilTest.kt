/*
 * Checks that a new DataNameUtil's dataName is exactly eight uppercase hexadecimal digits, reads
 * as a value from 0 to 999999, and does not contain AABB.
 */
package com.galtenix.l1.common.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataNameUtilTest {

    @Test
    fun dataNameIsSixTimestampDigitsAsEightHexDigits() {
        val name = DataNameUtil().dataName
        assertTrue(name, name.matches(Regex("[0-9A-F]{8}")))
        assertTrue(name.toInt(16) in 0..999999)
        assertFalse(name.contains("AABB"))
    }
}
