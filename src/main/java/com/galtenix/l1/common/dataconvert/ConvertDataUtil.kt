/*
 * Big-endian helpers for building binary messages: integer-to-bytes and integer-to-hex encoding
 * cut to a chosen width, an additive checksum, and array joining and slicing. intToHex uses the
 * same byte layout as intToByte before hex formatting.
 */
package com.galtenix.l1.common.dataconvert

object ConvertDataUtil {
    private const val TAG = "ConversionDataUtil"


    /**
     * @description:累计校验返回两个字节数组
     */
    fun sumCheck(msg: ByteArray, length: Int = 2): ByteArray {
        val crc = ByteArray(length)
        // Bytes are summed as unsigned 0..255 values; e.g. {0xFF, 0x02} sums to 257 = 0x0101,
        // giving [0x01, 0x01] for length 2.
        var sum: Long = 0
        for (b in msg) {
            var n = b.toLong()
            n = if (n < 0) n + 256 else n
            sum += n
        }
        for (i in 0 until length) {
            // Keeps only the low length bytes of the sum, most significant first; higher bytes are
            // dropped.
            crc[length - i - 1] = (sum shr 8 * i and 0xFF).toByte()
        }
        return crc
    }

    fun intToHex(index: Int, length: Int = 2): String {
        val byteArray = ByteArray(length)
        for (i in 0 until length) {
            byteArray[length - i - 1] = (index shr 8 * i and 0xFF).toByte()
        }
        return DataUtil.byteArrayToHex(byteArray)
    }

    private const val HEX = "00000000000000000000000000000"
    fun longToHex(content: Long, length: Int = 1): String {
        // Padded with leading zeros to 2*length lowercase hex digits, then only the last 2*length
        // are kept; e.g. 0x1A5 with length 1 gives "a5".
        var hex = content.toString(16)
        if (hex.length < 2 * length) {
            hex = HEX.substring(0, 2 * length - hex.length) + hex
        }
        // 取得最后2*length位的数据
        if (hex.length > 2 * length) {
            hex = hex.substring(hex.length - 2 * length)
        }
        return hex
    }


    /**
     * int 转 字节数组
     *
     * @param length 字节数
     * @return 字节数组
     */
    fun intToByte(index: Int, length: Int = 2): ByteArray {
        val byteArray = ByteArray(length)
        for (i in 0 until length) {
            // Writes big-endian and truncates: 0x1234 with length 2 gives [0x12, 0x34].
            byteArray[length - i - 1] = (index shr 8 * i and 0xFF).toByte()
        }
        return byteArray
    }

    //合并两个字节数组
    fun byteMerger(bt1: ByteArray, bt2: ByteArray): ByteArray {
        val bt3 = ByteArray(bt1.size + bt2.size)
        System.arraycopy(bt1, 0, bt3, 0, bt1.size)
        System.arraycopy(bt2, 0, bt3, bt1.size, bt2.size)
        return bt3
    }

    //根据传入的参数截取字节数组
    fun subBytes(src: ByteArray, begin: Int, count: Int): ByteArray {
        val bs = ByteArray(count)
        System.arraycopy(src, begin, bs, 0, count)
        return bs
    }

}
