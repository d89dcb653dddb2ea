/*
 * Converts byte arrays to hex text and back. Masking with 0xFF prints a byte of -1 as FF rather
 * than as a negative number.
 */
package com.galtenix.l1.common.dataconvert

object DataUtil {

    /**
     * 字节数组转十六进制字符串, 大写, 每字节以空格分隔: "AA BB 01"
     */
    @JvmStatic
    fun byteArrayToHex(bytes: ByteArray): String =
        bytes.joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) }

    /**
     * 十六进制字符串转字节数组, 忽略其中的空格
     */
    @JvmStatic
    fun hexToByteArray(hex: String): ByteArray {
        val text = hex.replace(" ", "")
        // Each pair of characters becomes one byte, so "0A FF" gives 10 and -1. An odd final
        // character is dropped, and non-hex text throws NumberFormatException.
        return ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}
