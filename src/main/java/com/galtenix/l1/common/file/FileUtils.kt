/*
 * Holds stateless file helpers for an Android app. They build paths under the app's external files
 * directory, copy content-URI streams into files, split path strings, load Properties from raw
 * resources or assets, and read or write whole files. The path-string helpers treat '/' as the
 * only separator and return null for empty input. Most read and write helpers log the path, turn
 * it into a File through getFileByFilePath, and catch exceptions into Log rather than throwing. A
 * failure therefore shows up as null, an empty list or an untouched file. Only constants are
 * shared, so the methods can be called in any order.
 */
package com.galtenix.l1.common.file

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import com.galtenix.l1.common.log.LogUtil

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.StandardOpenOption
import java.util.Properties

/**
 * Holds only constants, so each method behaves like a top-level function and keeps nothing between
 * calls.
 */
object FileUtils {
    /**
     * TAG
     */
    private const val TAG = "FileUtils"

    /**
     * printData
     */
    private const val printData = false

    /**
     * 测试路径
     */
    private const val testFilePath =
        "/storage/emulated/0/laserpecker files/"

    /**
     * getDefaultPath
     */
    fun getDefaultPath(context: Context, fileName: String, dir: String, folder: String = "laserpecker"): String {
        // Joins the directory from createBaseDir with fileName. For example, fileName "a.png" with
        // dir "img" gives "<external files dir>/<folder>/img/a.png". Calling it has the side
        // effect of creating that directory.
        return createBaseDir(context, dir, folder).toString() + "/" + fileName
    }

    /**
     * createBaseDir
     */
    fun createBaseDir(context: Context, dir: String, folder: String): File {
        // getExternalFilesDir can return null when external storage is unavailable. File then
        // treats dir as a path of its own.
        val appDir = File(context.getExternalFilesDir(folder), dir)
        LogUtil.i("createBaseDir appDir:${appDir}")
        // mkdirs also creates missing intermediate directories. An existing directory is left as
        // it is.
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        return appDir
    }

    /**
     * 通过uri获取InputStream
     */
    fun getInputStreamByUri(context: Context, uri: Uri): InputStream? {
        // 对应的URI文件的输入流
        return context.contentResolver.openInputStream(uri)
    }

    /**
     * 拷贝文件
     */
    fun copyInputStreamToExternalFilesDir(inputStream: InputStream, outPath: String) {
        // 指定输出流路径
        val fileOutputStream = FileOutputStream(outPath)
        // Any path works as outPath. FileOutputStream creates the file, or truncates an existing
        // one, before any byte is copied.
        val bufferedInputStream = BufferedInputStream(inputStream)
        val bufferedOutputStream = BufferedOutputStream(fileOutputStream)
        // 定义缓冲区大小的byte数组
        val byteArray = ByteArray(1024)
        // Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the loop. For
        // example, a 2500-byte source is written as 1024, 1024 and 452 bytes.
        var readCount = bufferedInputStream.read(byteArray)
        // 输入流将数据读入到byte[]中，然后输出流将byte[]中的数据读出来
        while (readCount > 0) {
            bufferedOutputStream.write(byteArray, 0, readCount)
            bufferedOutputStream.flush()
            readCount = bufferedInputStream.read(byteArray)
        }
        // Closing bufferedOutputStream also closes fileOutputStream. The inputStream passed in is
        // never closed here, so it stays the caller's to close.
        bufferedOutputStream.close()
        fileOutputStream.close()
    }

    /**
     * 根据uri获取文件名
     */
    fun getFileNameByUri(context: Context, uri: Uri): String {
        // The current time in milliseconds is the fallback name. It is returned when the query
        // gives a null cursor or no rows.
        var filename = System.currentTimeMillis().toString()
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
            // DISPLAY_NAME column. Only the first row is read.
            val columnName = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            filename = cursor.getString(columnName)
        }
        cursor?.close()
        return filename
    }

    /**
     * 获取文件名扩展名
     * 如：a.txt -> .txt
     */
    fun getExtName(fileName: String): String? {
        if (TextUtils.isEmpty(fileName)) {
            return null
        }
        var extName: String? = null
        // Uses the last dot, so "a.tar.gz" gives ".gz" and "README" gives null. Slashes are not
        // considered, so "/a.b/c" gives ".b/c".
        val lastIndexOfDot = fileName.lastIndexOf(".")
        if (lastIndexOfDot != -1) {
            extName = fileName.substring(lastIndexOfDot, fileName.length)
        }
        return extName
    }

    /**
     * (根据路径) 获取文件名文件扩展名
     * 不包括路径文件夹
     * 如：/a/b/c.txt -> c.txt
     */
    fun getFileNameWithExt(filePath: String): String? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        var ret = filePath
        var lastIndexOfSplash = filePath.lastIndexOf("/")
        if (lastIndexOfSplash != -1) {
            // A trailing slash keeps the slash itself. For example, "/a/b/" gives "/", while
            // "c.txt" without any slash is returned whole.
            if (lastIndexOfSplash < filePath.length - 1) {
                ret = filePath.substring(lastIndexOfSplash + 1)
            } else {
                ret = filePath.substring(lastIndexOfSplash)
            }
        }
        return ret
    }

    /**
     * (根据路径) 获取文件名
     */
    fun getFileNameWithoutExt(filePath: String): String? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        var ret = filePath
        val lastIndexOfSplash = filePath.lastIndexOf("/")
        val lastIndexOfDot = filePath.lastIndexOf(".")
        // Covers three cases: a dot after the last slash gives the name between them ("/a/b.c.txt"
        // -> "b.c"); a dot before the last slash, or none, gives the tail after the last slash
        // ("/a.b/c" -> "c"); neither gives the whole path unchanged.
        if (lastIndexOfSplash != -1 || lastIndexOfDot != -1) {
            if (lastIndexOfDot > lastIndexOfSplash) {
                //如果文件名中包含.字符
                ret = filePath.substring(lastIndexOfSplash + 1, lastIndexOfDot)
            } else {
                //如果文件名中不包含.字符
                ret = filePath.substring(lastIndexOfSplash + 1)
            }
        }
        return ret
    }

    /**
     * 根据文件路径，获取上级文件夹路径
     */
    fun getParentPath(filePath: String): String? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        var parentPath: String? = null
        val lastIndexOfSplash = filePath.lastIndexOf("/")
        if (lastIndexOfSplash != -1) {
            // Keeps the trailing slash, so "/a/b/c.txt" gives "/a/b/". A path with no slash, such
            // as "c.txt", gives null.
            parentPath = filePath.substring(0, lastIndexOfSplash + 1)
        }
        return parentPath
    }

    /**
     * 根据文件路径，获取文件夹路径
     */
    fun getFileFolderPath(filePath: String): String? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        var parentPath: String? = null
        val lastIndexOfSplash = filePath.lastIndexOf("/")
        // Uses the same computation as getParentPath and so returns identical results for every
        // input.
        if (lastIndexOfSplash != -1) {
            parentPath = filePath.substring(0, lastIndexOfSplash + 1)
        }
        return parentPath
    }

    /**
     * loadPropertiesFromRaw
     */
    fun loadPropertiesFromRaw(context: Context?, rawId: Int): Properties? {
        if (null != context) {
            var `is`: InputStream? = null
            try {
                // A bad rawId raises Resources.NotFoundException. That is not an IOException, so
                // it leaves this method instead of producing null.
                `is` = context.resources.openRawResource(rawId)
                val prop = Properties()
                prop.load(`is`)
                return prop
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // The stream is closed on both success and failure, and close errors are ignored.
                // After a caught IOException the method falls through to return null.
                if (`is` != null) {
                    try {
                        `is`.close()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        return null
    }

    /**
     * loadPropertiesFromAsset
     */
    fun loadPropertiesFromAsset(context: Context?, assetPath: String?): Properties? {
        // TextUtils.isEmpty treats null as empty. The assetPath!! below is therefore reached only
        // with a non-empty path.
        if (null != context && !TextUtils.isEmpty(assetPath)) {
            var `is`: InputStream? = null
            try {
                // A missing asset throws FileNotFoundException, which is an IOException, so the
                // result is null.
                `is` = context.assets.open(assetPath!!)
                val prop = Properties()
                prop.load(`is`)
                return prop
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                if (`is` != null) {
                    try {
                        `is`.close()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        return null
    }

    /**
     * deleteSingleFile [删除文件]
     */
    fun deleteSingleFile(filePathAndName: String): Boolean {
        var flag = false
        // 路径为文件且不为空则进行删除
        val file = File(filePathAndName)
        // 判断目录或文件是否存在，不存在返回 false
        if (file.exists() && file.isFile) {
            if (file.delete()) { // 文件删除
                LogUtil.i(
                    "MaterialFragment",
                    "Copy_Delete.deleteSingleFile: 删除单个文件$filePathAndName" + "成功！"
                )
                flag = true
            } else {
                LogUtil.e("MaterialFragment", "删除单个文件$filePathAndName" + "失败！")
            }
        } else {
            LogUtil.e("MaterialFragment", "删除单个文件失败：" + filePathAndName + "不存在！")
        }

        return flag
    }

    /**
     * 使用BufferedRead读取文件
     * @param filePath
     * @return
     */
    fun readByLines(filePath: String): List<String> {
        myLogPath(filePath)
        var strList: List<String> = mutableListOf()
        try {
            // readLines decodes UTF-8 and strips line terminators. A missing file or a read error
            // leaves the empty list.
            if (getFileByFilePath(filePath).exists()) {
                strList = getFileByFilePath(filePath).readLines()
            }
        } catch (e: Exception) {
            myLogE("readByLines", e)
        }
        return strList
    }

    /**
     * 使用useLines读取文件
     * @param filePath
     * @return
     */
    fun readByUseLines(filePath: String): List<String> {
        myLogPath(filePath)
        val strList = mutableListOf<String>()
        try {
            val file = getFileByFilePath(filePath)
            if (!file.exists()) {
                return strList
            }

            // useLines closes the reader once the block finishes. Lines added before an error stay
            // in the returned list.
            file.useLines { strList.addAll(it) }
        } catch (e: Exception) {
            myLogE("readByUseLines", e)
        }
        return strList
    }

    /**
     * 使用工具类，读取文件内容
     * @param filePath
     * @return
     */
    fun readByText(filePath: String): String? {
        myLogPath(filePath)
        var strString: String? = null
        try {
            val file = getFileByFilePath(filePath)
            if (file.exists()) {
                // readText decodes UTF-8. The result is null when the file is missing or reading
                // fails.
                strString = file.readText()
                strString?.let { myLog(strString) }
            }
        } catch (e: Exception) {
            myLogE("readByText", e)
        }
        return strString
    }

    /**
     * 读取文件比特流
     */
    fun readByInputStream(inputStream: InputStream): ByteArray? {
        var strByte: ByteArray? = null
        try {
            // Reads until end of stream but does not close inputStream; closing it is the caller's
            // job. Any exception gives null.
            val result = inputStream.readBytes()
            strByte = result
        } catch (e: Exception) {
            myLogE("readByInputStream", e)
        }
        return strByte
    }

    /**
     * Path-based overload: gives null when the file is missing or reading fails, and an empty
     * array for an empty file.
     */
    fun readByInputStream(filePath: String): ByteArray? {
        myLogPath(filePath)
        var strByte: ByteArray? = null
        try {
            val file = getFileByFilePath(filePath)
            if (file.exists()) {
                // This stream is closed after reading.
                val inputStream = FileInputStream(file)
                val result = inputStream.use { it.readBytes() }
                strByte = result
            }
        } catch (e: Exception) {
            myLogE("readByInputStream", e)
        }
        return strByte
    }

    /**
     * 读取文件（输入流转String类型）
     */
    fun readByInputStreamToString(inputStream: InputStream): String? {
        var strString: String? = null
        var strByte: ByteArray?
        try {
            val result = readByInputStream(inputStream)
            strByte = result
            // Decodes with the platform default charset, unlike readByText, which always uses
            // UTF-8.
            strString = strByte?.toString(Charset.defaultCharset())

            strString?.let { myLog(it) }
        } catch (e: Exception) {
            myLogE("readByInputStreamToString", e)
        }
        return strString
    }

    fun readByInputStreamToString(filePath: String): String? {
        myLogPath(filePath)
        var strString: String? = null
        var strByte: ByteArray?
        try {
            val file = getFileByFilePath(filePath)
            if (file.exists()) {
                // readByInputStream does not close the stream, so it is closed here after reading.
                val inputStream = FileInputStream(file)
                // An exception inside readByInputStream is caught there, so this call gives null
                // rather than reaching the catch below.
                val result = inputStream.use { readByInputStream(it) }
                strByte = result
                strString = strByte?.toString(Charset.defaultCharset())

                strString?.let { myLog(it) }
            }
        } catch (e: Exception) {
            myLogE("readByInputStreamToString", e)
        }
        return strString
    }

    /**
     * 使用工具类，读取文件内容（转成字节流处理）
     * @param filePath
     * @return
     */
    fun readByBytes(filePath: String): ByteArray? {
        myLogPath(filePath)
        var strByte: ByteArray? = null
        try {
            val file = getFileByFilePath(filePath)
            if (file.exists()) {
                // Loads the whole file into memory in one array.
                val result = file.readBytes()
                strByte = result
            }
        } catch (e: Exception) {
            myLogE("readByBytes", e)
        }
        return strByte
    }

    /**
     * 使用工具类，读取文件内容
     * @param filePath
     * @return
     */
    fun readByBytesToString(filePath: String): String? {
        myLogPath(filePath)
        var strString: String? = null
        try {
            val file = getFileByFilePath(filePath)
            if (file.exists()) {
                val result = file.readBytes()
                // The platform default charset is used here. readByText uses UTF-8 regardless of
                // platform.
                strString = result.toString(Charset.defaultCharset())
            }
        } catch (e: Exception) {
            myLogE("readByBytesToString", e)
        }
        return strString
    }

    /**
     * 通过文件路径，获取文件输入流
     * @param filePath
     * @return
     */
    fun getFileInputStreamByPath(filePath: String): InputStream? {
        myLogPath(filePath)
        var inputStream: InputStream? = null
        try {
            val file = getFileByFilePath(filePath)
            if (file.exists()) {
                // The returned stream is open and owned by the caller, who must close it. A
                // missing file gives null.
                inputStream = FileInputStream(file)
            }
        } catch (e: Exception) {
            myLogE("getFileInputStreamByPath", e)
        }
        return inputStream
    }

    /**
     * 通过文件路径，获取文件输出流
     * @param filePath
     * @return
     */
    fun getFileOutputStreamByPath(filePath: String): OutputStream? {
        myLogPath(filePath)
        var outputStream: OutputStream? = null
        try {
            val file = getFileByFilePath(filePath)
            // Only an existing file is opened. Opening it truncates the file to zero length, and a
            // missing file gives null without creating anything.
            if (file.exists()) {
                outputStream = FileOutputStream(file)
            }
        } catch (e: Exception) {
            myLogE("getFileOutputStreamByPath()",e)
        }
        return outputStream
    }

    /**
     * 使用writer打印输出流（.print）向文件中写入文本
     */
    fun writerByPrint(writePath: String, content: String) {
        myLogPath(writePath)
        try {
            // FileOutputStream creates the file or truncates an existing one. Text is encoded as
            // UTF-8.
            val file = getFileByFilePath(writePath)
            //创建写入流
            val writer = OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8)
            //将创建的Writer传入PrintWriter进行打印
            val out = PrintWriter(BufferedWriter(writer))
            //PrintWriter的print语句
            out.print(content)
            //最后关闭流文件
            out.close()
        } catch (e: Exception) {
            // PrintWriter reports write and close failures only through checkError, never by
            // throwing. This catch therefore mostly sees failures to open the file.
            myLogE("writerByPrint",e)
        }
    }

    /**
     * 使用writer的write中写入文本
     */
    fun writerByBuffered(writePath: String, content: String) {
        myLogPath(writePath)
        try {
            val file = getFileByFilePath(writePath)

            // use closes the BufferedWriter, which flushes it and closes writer and the
            // FileOutputStream beneath, even when write throws. The file is overwritten, not
            // appended.
            val writer = OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8)
            //写入文件
            BufferedWriter(writer).use{ out-> out.write(content)}
        } catch (e: Exception) {
            myLogE("writerByBuffered",e)
        }
    }

    private fun myLogPath(filePath: String){
        // Logs every path at info level before the operation runs.
        Log.i(TAG, "filePath:$filePath")
    }

    private fun myLogE(from: String, e: Exception){
        // Only the exception's toString is logged, without its stack trace.
        Log.e(TAG, "from:$from -- e:$e")
    }

    private fun myLog(content: String, lengthByLine: Int = 200) {
    }

    /**
     * 使用writerByText写入文件内容
     * @param writePath
     */
    fun writerByText(writePath: String, content: String) {
        myLogPath(writePath)
        try {
            // writeText encodes UTF-8 and replaces any existing content.
            val file = getFileByFilePath(writePath)

            //写入文件
            file.writeText(content)
        } catch (e: Exception) {
            myLogE("writerByText",e)
        }
    }

    /**
     * 使用Files.write写入文件内容（仅 Android O 及以上）
     * @param writePath
     */
    fun writerByWrite(writePath: String, content: String) {
        myLogPath(writePath)
        try {
            val file = getFileByFilePath(writePath)

            //写入文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creates the file when missing, else appends. Below Android O the call does nothing
                // and logs nothing.
                Files.write(file.toPath(), content.toByteArray(Charsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND)
            }
        } catch (e: Exception) {
            myLogE("writerByWrite",e)
        }
    }

    /**
     * 使用Files.write写入文件内容（仅 Android O 及以上）
     * @param writePath
     */
    fun writerByWrite(writePath: String, content: ByteArray) {
        myLogPath(writePath)
        try {
            val file = getFileByFilePath(writePath)

            //写入文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Same as the String overload: creates or appends, and does nothing below Android O.
                Files.write(file.toPath(), content, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        } catch (e: Exception) {
            myLogE("writerByWrite",e)
        }
    }

    /**
     * 通过文件路径，获取文件
     */
    fun getFileByFilePath(filePath: String): File {
        // Only builds a File object. No disk access happens, and the file need not exist.
        return File(filePath)
    }

    /**
     * 通过文件名称，获取文件
     */
    fun getFileByFileName(fileName: String): String {
        // Plain string concatenation onto a fixed directory that already ends in "/". fileName
        // should therefore be a relative name without a leading slash.
        return testFilePath + fileName
    }

    /**
     * 读取TXT文件内容
     *
     * @param filePath
     * @return 返回文件内容
     */
    @Throws(Exception::class)
    fun readTxtFile(filePath: String): String {
        // Unlike the helpers above, this one logs errors with printStackTrace and decodes with
        // FileReader's default charset.
        var content = ""
        val file = File(filePath)
        var reader: FileReader? = null
        var out: BufferedReader? = null
        try {
            reader = FileReader(file)
            out = BufferedReader(reader)
            //逐行读取，并将内容拼接到content中
            while (true) {
                val s = out.readLine() ?: break
                // Every line, including the last, gets "\r\n". For example, a file "a\nb" returns
                // "a\r\nb\r\n", and an empty file returns "".
                content += s + "\r\n"
            }
        } catch (e: Exception) {
            // A missing file or a read error returns whatever was read so far, possibly "". Only
            // an exception from close reaches the caller.
            e.printStackTrace()
        } finally {
            if (null != out) {
                out.close()
            }
            if (null != reader) {
                reader.close()
            }
        }
        return content
    }

}
