/*
 * Checks that intToHex output reads back through hexToByteArray, with or without the spaces
 * between bytes.
 */
package com.galtenix.l1.common.dataconvert

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConvertDataUtilTest {

    @Test
    fun hexIsSpacedUpperCaseAndReadsBackWithOrWithoutSpaces() {
        //大端, 每字节以空格分隔, 调用处再去掉空格
        val hex = ConvertDataUtil.intToHex(300, 2)
        // 300 = 1 × 256 + 44, so the two bytes are 0x01 and 0x2C.
        assertEquals("01 2C", hex)
        // The width argument pads the value with leading zero bytes, here to 4 bytes.
        assertEquals("000000FF", ConvertDataUtil.intToHex(255, 4).replace(" ", ""))
        assertArrayEquals(byteArrayOf(0x01, 0x2C), DataUtil.hexToByteArray(hex))
        // Hex without spaces also parses, and bytes above 0x7F come back as negative Byte values.
        assertArrayEquals(byteArrayOf(0xAA.toByte(), 0xBB.toByte(), 0xDE.toByte()), DataUtil.hexToByteArray("AABBDE"))
    }
}
