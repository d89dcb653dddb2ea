/*
 * Packs eight bit values into one byte, with the first element as the most significant bit.
 */
package com.galtenix.l1.common.utils

object BitUtils {

    /**
     * 8个位(0/1)从左到右(高位到低位)合成一个字节
     */
    @JvmStatic
    fun intsToByteFromLeftToRight(bits: IntArray): Byte {
        var value = 0
        // The array needs at least eight elements, and any past index 7 are ignored; only the low
        // bit of each element is used, so 2 counts as 0.
        for (i in 0 until 8) {
            value = (value shl 1) or (bits[i] and 1)
        }
        return value.toByte()
    }
}
