/*
 * Prepares G-code text files for the engraving device. isGCodeNewType reads the first non-empty
 * line to find a V2 marker. gCodeAdaptation combines that result with the device's gcode-type-2
 * support: it either converts the text straight to bytes, or first shifts it through GCodeAdjust
 * into a cache file and converts the shifted copy. gCodeAdaptation2 shifts a file by an offset
 * derived from the device's maximum range and the path's bounds, and writes the result to outPath.
 * All offsets come from getRangeWAndH, which picks the range by device model.
 */
package com.galtenix.l1.hiprint.utils

import android.content.Context
import android.graphics.RectF
import com.angcyo.gcode.GCodeAdjust
import com.angcyo.library.ex.file
import com.angcyo.library.ex.readText
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.core.toGCodePath
import com.galtenix.coredata.code.DataHandle
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.BmpShareData
import com.galtenix.l1.common.utils.TimeUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

object GCodeFileUtil {

    // 以首个非空行（去掉空格）判断是否为 V2 格式
    fun isGCodeNewType(path: String): Boolean {
        // Stays empty when the file has no non-empty line, so the result is then false.
        var gCogeVersion = ""
        var isFirstLine = true
        file(path).forEachLine {
            LogUtil.i("gCodeTxt:${it}", "gCodeTxt")
            // A line of only spaces passes isNotEmpty, becomes empty after the replace and still
            // ends the search; e.g. a line "  " followed by "V2" yields false.
            if (it.isNotEmpty() && isFirstLine) {
                gCogeVersion = it.replace(" ", "")
                isFirstLine = false
                // This only moves on to the next line: the whole file is still read and logged,
                // but the flag stops later lines from overwriting the first.
                return@forEachLine
            }
        }
        // A case-insensitive substring match after spaces are removed, so a first line "; v2
        // header" counts as the new type.
        return gCogeVersion.uppercase().contains("V2")
    }


    @Throws(IOException::class)
    fun gCodeAdaptation(context: Context, path: String): ByteArray {
        // Returned still empty when the file text is null or the re-read translated file is null.
        var data = ByteArray(0)
        val gCodeTxt = readText(file(path))
        val timeStamp = TimeUtils.getTimeStamp()
        // A single fixed cache path, so each old-device call overwrites the same file.
        val file = file(AppFileUtils.getGCodePath(context, "cacheGcode.gcode"))
        var tmpTest = ""
        if (gCodeTxt != null) {
            if (isGCodeNewType(path)) {//新教程
                if (DeviceVersionUtil.supportGcodeType2()) {//新设备
                    data = DataHandle.gCodeDataToBytes(deviceType = 2, data = gCodeTxt)
                    tmpTest = "新教程新设备"
                } else {//老设备
                    // The whole range rectangle is passed, so the shift is width*10 on x and
                    // height*10 on y; e.g. a stored range of 40 by 30 moves every coordinate by
                    // 400 and 300.
                    val tmpPath: String =
                        mgCodeTranslation(file, gCodeTxt, getRangeWAndH(0))
                    // Reads back the shifted G-code that mgCodeTranslation wrote to the cache
                    // file.
                    val gCodeTxt2: String? = FileUtils.readByBytesToString(tmpPath)
                    if (gCodeTxt2 != null) {
                        data = DataHandle.gCodeDataToBytes(deviceType = 2, data = gCodeTxt2)
                    }
                    tmpTest = "新教程老设备"
                }
            } else {//老教程
                // Old-format files go to the same deviceType 2 conversion whatever the device;
                // only the log label differs between the two branches.
                if (DeviceVersionUtil.supportGcodeType2()) {//新设备

                    data = DataHandle.gCodeDataToBytes(deviceType = 2, data = gCodeTxt)
                } else {//老设备

                    data = DataHandle.gCodeDataToBytes(deviceType = 2, data = gCodeTxt)
                    tmpTest = "旧教程老设备"
                }
            }
        }
        // tmpTest only labels the chosen branch in the log, and it stays empty for the old-format,
        // new-device case.
        LogUtil.i("tmpTest:${tmpTest} ", "gCodeTxt")
        return data
    }

    @Throws(IOException::class)
    fun gCodeAdaptation2(filePath: String, outPath: String): String {
        var tmpPath: String? = ""
        // When the text or its parsed path is null, nothing is written and outPath is still
        // returned.
        val gCodeTxt = readText(file(filePath))
        gCodeTxt?.let {
            //获得g代码的path
            val gCodePath2 = it.toGCodePath()
            gCodePath2?.let { gPath ->
                val mRectF = RectF()
                val bounds = RectF()
                gPath.computeBounds(bounds, true)
                val dataRange = getRangeWAndH()
                // Each side is half the gap between the range and the path bounds; e.g. a range
                // left of 400 with a bounds left of 100 gives an x shift of 150. mgCodeTranslation
                // reads only left and top.
                mRectF.set((dataRange.left - bounds.left) / 2,
                    (dataRange.top - bounds.top) / 2,
                    (dataRange.right - bounds.right) / 2,
                    (dataRange.bottom - bounds.bottom) / 2
                )
                //调用算法 获得偏移后的g代码路径 IOException
                tmpPath = mgCodeTranslation(file(outPath), it, mRectF)
                LogUtil.i("tmpPath:${tmpPath}", "雕刻数据")
                LogUtil.i("bounds:${bounds}", "雕刻数据")
                LogUtil.i("mRectF:${mRectF}", "雕刻数据")
            }
        }

        return outPath
    }

    @Throws(IOException::class)
    private fun mgCodeTranslation(outputFile: File, gCode: String, mRectF: RectF): String {
        val mGCodeAdjust = GCodeAdjust()
        // use closes the writer, and with it the stream, even if translation throws;
        // FileOutputStream truncates any existing file first.
        OutputStreamWriter(FileOutputStream(outputFile), Charsets.UTF_8).use { writer ->
            mGCodeAdjust.gCodeTranslation(gCode, mRectF.left, mRectF.top, writer)
        }
        return outputFile.path
    }

    /**
     * 最大范围值
     * @param tag 仅用于日志输出
     */
    private fun getRangeWAndH(tag: Int = 0): RectF {
        var mRectF = RectF()
        // The checks run in order, so a device that matches the L3 test check takes that range
        // even if isL3Device would also hold.
        val dataWidth = when {
            DeviceVersionUtil.isL3DeviceTest() -> BmpShareData.dataMaxRangeByL3Test.x  //L3 测试
            DeviceVersionUtil.isL3Device() -> BmpShareData.dataMaxRangeByL3.x  //L3
            DeviceVersionUtil.isL4Device() -> BmpShareData.dataMaxRangeByL4.x  //L4
            DeviceVersionUtil.isC1Device() -> BmpShareData.dataMaxRangeByC1.x  //C1
            else -> BmpShareData.dataMaxRang.x  //其他设备
        }
        val dataHeight =
            when {
                DeviceVersionUtil.isL3DeviceTest() -> BmpShareData.dataMaxRangeByL3Test.y  //L3 测试
                DeviceVersionUtil.isL3Device() -> BmpShareData.dataMaxRangeByL3.y  //L3
                DeviceVersionUtil.isL4Device() -> BmpShareData.dataMaxRangeByL4.y  //L4
                DeviceVersionUtil.isC1Device() -> BmpShareData.dataMaxRangeByC1.y  //C1
                else -> BmpShareData.dataMaxRang.y  //其他设备
            }
        // Left/right carry the width and top/bottom the height; callers read left/top as the x/y
        // shift. The factor 10 scales the stored range, e.g. width 40 gives 400.
        mRectF.set(dataWidth * 10f, dataHeight * 10f, dataWidth * 10f, dataHeight * 10f)
        LogUtil.i(
            "最大范围值 tag:$tag " +
                    "--sizeMaxW:$dataWidth --sizeMaxH:$dataHeight " +
                    "--deviceVersion:${AppShareData.deviceVersion}", "gCodeTxt"
        )
        return mRectF
    }

}
