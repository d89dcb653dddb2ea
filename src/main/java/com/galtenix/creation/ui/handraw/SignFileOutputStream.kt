/*
 * Output stream that XORs each byte with a repeating key before it is written. index keeps
 * counting across all write calls, so XORing the file again from offset 0 with the same key gives
 * back the data.
 */
package com.galtenix.creation.ui.handraw

import java.io.File
import java.io.FileOutputStream

/**
 * 加密写文件: 每个字节与密钥循环异或后写出, 再次异或即可还原
 */
class SignFileOutputStream(file: File) : FileOutputStream(file) {
    private var index = 0

    override fun write(b: Int) {
        super.write(b xor KEY[index++ % KEY.size].toInt())
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        // The key has 13 bytes, so file bytes 0, 13, 26 and so on all use the key's first byte.
        val out = ByteArray(len) { (b[off + it].toInt() xor KEY[(index + it) % KEY.size].toInt()).toByte() }
        index += len
        super.write(out, 0, len)
    }

    /**
     * Passes through the offset version so that the key position stays in step.
     */
    override fun write(b: ByteArray) = write(b, 0, b.size)

    companion object {
        private val KEY = "HandWriteSign".toByteArray()
    }
}
