/*
 * Resolves app storage paths by pairing a category directory from AppConstants with the DIR_BASE
 * base through FileUtils. The path getters differ only in category and default file name. The two
 * writers return at once when LogUtil.debug is false. Otherwise they resolve a file in the
 * test-log directory with getTestLogPath and pass text to AppendFile.appendByFileWriter.
 */
package com.galtenix.l1.common.share

import android.content.Context
import android.graphics.Point
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.AppendFile
import com.galtenix.l1.common.utils.TimeUtils
import java.io.File
import java.util.ArrayList

/**
 * 1. 创建App文件存储目录
 * 2. 获取App不同类型文件存储路径
 * 3. 创建指定类型文件（如日志文件）
 */
object AppFileUtils {

    /**
     * 根据传入的文件路径，创建路径下文件夹
     *
     * @param dir 文件指定路径
     *
     * @return File 指定文件夹路径
     */
    fun getDir(context: Context, dir: String): File {
        // Every category directory goes through the same DIR_BASE base name.
        return FileUtils.createBaseDir(context, dir, AppConstants.DIR_BASE)
    }

    /**
     * 根据传入的名字，获取生成的图片文件路径
     *
     * @param fileName 文件名，包含后缀
     *
     * @return 拼装的文件路径
     */
    fun getImagePath(
        context: Context,
        fileName: String = TimeUtils.getTimeStamp().toString() + ".jpg"
    ): String {

        // When fileName is omitted, the default is built on each call as "<timestamp>.jpg", with a
        // lower-case suffix unlike the upper-case AppConstants suffixes.
        return FileUtils.getDefaultPath(context, fileName, AppConstants.DIR_IMG, AppConstants.DIR_BASE)
    }

    /**
     * 根据传入的名字，获取生成的字体文件路径
     *
     * @param fileName 文件名，包含后缀
     *
     * @return 拼装的文件路径
     */
    fun getFontPath(context: Context, fileName: String): String {

        return FileUtils.getDefaultPath(context, fileName, AppConstants.DIR_FONT, AppConstants.DIR_BASE)
    }

    /**
     * 根据传入的名字，获取生成的 GCode 文件路径
     *
     * @param fileName 文件名，包含后缀
     *
     * @return 拼装的文件路径
     */
    fun getGCodePath(context: Context, fileName: String): String {

        return FileUtils.getDefaultPath(context, fileName, AppConstants.DIR_G_CODE, AppConstants.DIR_BASE)
    }

    /**
     * 根据传入的名字，获取生成的坐标文件路径
     *
     * @param fileName 文件名，包含后缀
     *
     * @return 拼装的文件路径
     */
    fun getCoordinatePath(
        context: Context,
        fileName: String = TimeUtils.getTimeStamp().toString() + AppConstants.SUFFIX_G_CODE_FILE_COORDINATE_UP
    ): String {

        // The default name uses the upper-case ".CTE" suffix.
        return FileUtils.getDefaultPath(context, fileName, AppConstants.DIR_COORDINATE, AppConstants.DIR_BASE)
    }

    /**
     * 获取 App 崩溃日志文件路径
     *
     * @param fileName 文件名，包含后缀
     *
     * @return 拼装的文件路径
     */
    fun getCrashLogPath(context: Context, fileName: String = AppConstants.FILE_NAME_CRASH): String {

        // Without a name, every call resolves to the same FILE_NAME_CRASH path.
        return FileUtils.getDefaultPath(context, fileName, AppConstants.DIR_CRASH_LOG, AppConstants.DIR_BASE)
    }

    /**
     * 获取 App 测试存储日志文件路径
     *
     * @param fileName 文件名，包含后缀
     *
     * @return 拼装的文件路径
     */
    fun getTestLogPath(context: Context, fileName: String): String {

        return FileUtils.getDefaultPath(context, fileName, AppConstants.DIR_TEST_LOG, AppConstants.DIR_BASE)
    }

    /**
     * 测试日志生成，append 写入新数据
     *
     * @param pointListData 点数据
     * @param column 每行数据个数
     */
    fun fileDebugByPointList(context: Context, pointListData: ArrayList<Point>, fileName: String, column: Int = 101) {

        // The shared debug flag, true by default, gates all formatting and writing.
        if (!LogUtil.debug) {
            return
        }

        val log = StringBuilder()

        val count = pointListData.size

        for (i in 0 until count) {
            // This starts a new row before every column-th point except the first. With column
            // 101, points 0 to 100 fill row one and point 101 opens row two. column must be
            // positive, because zero makes i % column throw ArithmeticException.
            if (i % column == 0 && i != 0) {
                log.append("\n")
            }
            val p = pointListData[i]
            val data = "${p.x.toString()},${p.y.toString()};"
            // 每项补空格对齐到 12 个字符
            var space = ""
            // Pads each entry to 12 characters. "10,20;" has 6, so 6 spaces follow. Entries of 12
            // or more get no padding, because the range is empty.
            if (data.length != 12) {
                for (j in 0 until 12 - data.length) {
                    space = "$space "
                }
            }
            log.append("$data$space")
        }
        // The whole buffer is written in one call after the loop, with no trailing newline. An
        // empty list passes an empty string.
        AppendFile.appendByFileWriter(getTestLogPath(context,fileName), log.toString())

    }

    /**
     * 单纯存储数据行为，若需要保存其余类型，可在调用处处理完后想存储的数据类型传入
     */
    fun saveTestData(context: Context, content: String, fileName: String) {
        // Same debug gate as fileDebugByPointList, so nothing is written when debug is off.
        if (!LogUtil.debug) {
            return
        }
        // The content is passed on unchanged, with no separator added between calls.
        AppendFile.appendByFileWriter(getTestLogPath(context,fileName), content)
    }
}
