/*
 * Creates, reads and deletes files by path using java.io. The two-argument methods join a folder
 * and a name with "/", while the one-argument readers take a full path. The line-by-line readers
 * catch exceptions and return what they have read so far, whereas readTxtFile2 lets exceptions
 * propagate. deleteFile walks a tree recursively and logs failures under TAG.
 */
package com.galtenix.l1.common.utils

import com.galtenix.l1.common.log.LogUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class FileUtilsKotlin {

    /**
     * 如果文件不存在就创建
     * 示例 createTxtFile(filePath = "", fileName = "")
     *
     * @param fileName
     */
    fun createTxtFile(filePath: String, fileName: String): Boolean {
        var flag = false
        val filename = "$filePath/$fileName"
        val myFile = File(filename)
        if (!myFile.exists()) {
            myFile.createNewFile()
            flag = true
        }
        return flag
    }

    /**
     * 读取文件
     * 示例 readTxtFile(filePath = "", fileName = "")
     *
     */
    fun readTxtFile(filePath: String, fileName: String): String? {
        var bufferedReader: BufferedReader? = null
        var fileReader: FileReader? = null
        var ret: String? = ""
        val file = File("$filePath/$fileName")
        try {
            fileReader = FileReader(file)
            bufferedReader = BufferedReader(fileReader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                ret += "$line\r\n"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bufferedReader?.close()
            fileReader?.close()
        }
        // Prints the whole content to standard output on every call, including after a failed
        // read.
        println("读取出来的文件内容是：\r\n$ret")
        return ret
    }

    /**
     * Works like the two-argument reader but takes a full path and prints nothing.
     */
    fun readTxtFile(filePath: String): String? {
        var bufferedReader: BufferedReader? = null
        var fileReader: FileReader? = null
        var ret: String? = ""
        val file = File(filePath)
        try {
            fileReader = FileReader(file)
            bufferedReader = BufferedReader(fileReader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                ret += "$line\r\n"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bufferedReader?.close()
            fileReader?.close()
        }
        return ret
    }

    /**
     * Reads the whole file as UTF-8 and keeps its original line endings; unlike readTxtFile, a
     * missing or unreadable file throws.
     */
    fun readTxtFile2(filePath: String): String {
        return File(filePath).readText()
    }

    /**
     * A null path returns at once. Children are deleted depth-first before the current entry. With
     * deleteParent true, each directory is already empty when it is removed, so the whole tree
     * goes. With deleteParent false, only files are removed and the folder structure stays.
     */
    fun deleteFile(filePath: String?, deleteParent: Boolean = false) {
        if (filePath == null) {
            return
        }
        try {
            val file = File(filePath)
            if (file.exists()) { // 判断文件是否存在
                if (file.isDirectory) { // 判断是否是目录
                    val secondLevelCaches = file.listFiles()
                    // listFiles() returns null when the directory cannot be listed, and its
                    // children are then skipped.
                    if (secondLevelCaches != null) {
                        for (secondLevelCache in secondLevelCaches) {
                            deleteFile(secondLevelCache.absolutePath,deleteParent)
                        }
                    }
                }
                if (deleteParent){
                    file.delete()
                }else{
                    if (file.isFile) { // 如果是文件，直接删除
                        file.delete()
                    }
                }

            }
        } catch (exception: Exception) {
            // Each recursive call has its own try, so a failure on one entry is logged and the
            // caller goes on to the next sibling.
            LogUtil.e(TAG, exception.message.toString())
        }
    }

    companion object{
        private const val TAG = "FileUtils"
    }

}
