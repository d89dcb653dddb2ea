/*
 * Appends text to the end of a named file in two ways; each first creates any missing parent
 * directories and closes the file after the write.
 */
package com.galtenix.l1.common.utils

import java.io.File
import java.io.FileWriter
import java.io.RandomAccessFile

/**
 * 追加内容到文件末尾
 */
object AppendFile {

    /**
     * FileWriter 追加写入
     */
    @JvmStatic
    fun appendByFileWriter(fileName: String, content: String) {
        File(fileName).parentFile?.mkdirs()
        FileWriter(fileName, true).use { it.write(content) }
    }

    /**
     * RandomAccessFile 追加写入
     */
    @JvmStatic
    fun appendByRandomAccessFile(fileName: String, content: String) {
        File(fileName).parentFile?.mkdirs()
        RandomAccessFile(fileName, "rw").use {
            it.seek(it.length())
            // toByteArray encodes in UTF-8.
            it.write(content.toByteArray())
        }
    }
}
