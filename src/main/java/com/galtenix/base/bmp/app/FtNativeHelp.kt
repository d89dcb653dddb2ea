/*
 * Wraps native image routines for black and white, grey, print and seal effects, resizing,
 * coordinate extraction and dithering. The grey and black and white helpers hand the Bitmap to
 * ConvertBmp directly. cppBmpToPrint, cppBmpToSeal, cppBmpToCompress and cppBmpToCoordinate pass
 * data through files instead: the bitmap is saved to the given path, the CppImageHandle call works
 * on that file, and the output is read back from disk, after which the files are deleted. Two
 * overlapping calls given the same path would overwrite each other's file mid-use. Most methods
 * log through myLog.
 */
package com.galtenix.base.bmp.app

import android.graphics.Bitmap
import android.graphics.Point

import com.galtenix.base.bmp.core.AnalysisCoordinate
import com.galtenix.base.bmp.core.ConvertBmp
import com.galtenix.base.component.ftnative.data.CoordinateData
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.utils.FileUtilsKotlin
import com.galtenix.nativelib.ndk.CppImageHandle

import java.util.ArrayList

object FtNativeHelp {
    private const val TAG = "FtNativeHelp"

    /**
     * 获取一张黑白图
     * @param bmp
     * @param bmpThreshold 黑白图阈值
     * @param invert 取反的标志，0,不取反,1取反
     */
    fun cppBmpToBlackAndWhite(bmp: Bitmap, bmpThreshold: Int, invert: Int): Bitmap {
        val mBitmap = ConvertBmp.convert2BMW(bmp, bmpThreshold, invert)
        myLog("图片转黑白 cppBmpToBlackAndWhite--mBitmap:$mBitmap")
        return mBitmap
    }

    /**
     * 灰度化
     * @param bmp
     * @return
     */
    fun cppBmpToGrey(bmp: Bitmap): Bitmap {
        val mBitmap = ConvertBmp.convertGreyImg(bmp)
        myLog("图片转灰度化 cppBmpToGrey--mBitmap:$mBitmap")
        return mBitmap
    }

    /**
     * 灰度 ByFloyd 法
     * @param bmp
     * @return
     */
    fun cppBmpToGreyImgByFloyd(bmp: Bitmap): Bitmap {
        val mBitmap = ConvertBmp.convertGreyImgByFloyd(bmp)
        myLog("图片转灰度化--抖动算法 cppBmpToGreyImgByFloyd--mBitmap:$mBitmap")
        return mBitmap
    }

    /**
     * 版画
     * @param grayPath
     * @param bitmap
     * @param bmpThreshold
     * @param max 黑白图 阈值最大值，默认1000
     * @return
     */
    fun cppBmpToPrint(grayPath: String, bitmap: Bitmap, bmpThreshold: Int, max: Int = 1000): Bitmap? {
        // The output is taken from the file at grayPath after the native call, not from result,
        // which is only logged.
        bitmapUtil.saveBitmapToFile(bitmap, grayPath)
        val result = CppImageHandle.cppImageGray(
            bitmap.width,
            bitmap.height,
            bmpThreshold,
            grayPath
        )
        val imagePrint = bitmapUtil.getBitmapFromFile(grayPath)
        // Deletion follows the read, so a null Bitmap from a failed read is still returned, and
        // the file is gone either way.
        bitmapUtil.deleteSingleFile(grayPath)
        myLog("版画1 result:$result --bmpThreshold:$bmpThreshold --imagePrint:$imagePrint")
        return imagePrint
    }

    /**
     * 印章
     * @param sealPath
     * @param bitmap
     * @param bmpThreshold 黑白图阈值
     * @return
     */
    fun cppBmpToSeal(sealPath: String, bitmap: Bitmap, bmpThreshold: Int): Bitmap? {
        bitmapUtil.saveBitmapToFile(bitmap, sealPath)
        val result = CppImageHandle.cppImageSeal(bmpThreshold, sealPath)
        // As in cppBmpToPrint, the seal image is whatever the native call left at sealPath.
        val imageSeal = bitmapUtil.getBitmapFromFile(sealPath)
        bitmapUtil.deleteSingleFile(sealPath)
        myLog("印章 bmpThreshold:$bmpThreshold --sealPath:$sealPath ---result:$result --imageSeal:$imageSeal")
        return imageSeal
    }

    /**
     * 图片压缩
     * @param compressPath
     * @param bitmap
     * @param mWidth
     * @param mHeight
     * @param type //类型 4 7 8 20 21 -1:渲染, 4,墨水,7,水彩, 8,年画，21，剪纸，20彩色
     * @return
     */
    fun cppBmpToCompress(
        compressPath: String,
        bitmap: Bitmap,
        mWidth: Int,
        mHeight: Int,
        type: Int = -1
    ): Bitmap? {
        bitmapUtil.saveBitmapToFile(bitmap, compressPath)
        val result = CppImageHandle.cppImageCompress(
            mWidth,
            mHeight,
            type,
            compressPath
        )
        // result is only logged, and the Bitmap read back from compressPath is returned, possibly
        // null.
        val imageCompress = bitmapUtil.getBitmapFromFile(compressPath)
        bitmapUtil.deleteSingleFile(compressPath)
        myLog("图片尺寸缩放 --compressPath:$compressPath ---result:$result --imageCompress:$imageCompress")
        return imageCompress
    }

    /**
     * 获取有序坐标
     * @param imgPath 图片临时存储路径
     * @param txtPath
     * @param bitmap
     * @param bmpThreshold 0-100
     * 阀值范围一: [0-10)时，值为bmpThreshold/100
     * 阀值范围二：[10-92)时，值为0.92
     * 阀值范围三：[92-98]时，值为bmpThreshold/100
     * 其余时，值为1.0
     * @return
     */
    fun cppBmpToCoordinate(
        imgPath: String,
        txtPath: String,
        bitmap: Bitmap,
        bmpThreshold: Float
    ): CoordinateData {
        var threshold = bmpThreshold
        // Examples through these branches: 5 becomes 0.05, 50 becomes 0.92, 95 becomes 0.95, and
        // 98.5 or 120 become 1.0; negative input falls into this first branch and stays negative,
        // so -5 gives -0.05.
        if (threshold < 10) {
            threshold /= 100
        } else if (10.0F <= threshold && threshold < 92.0F) {
            threshold = 0.92F
        } else if (threshold.toDouble() in 92.0..98.0) {
            threshold = threshold / 100
        } else {
            threshold = 1.0F
        }
        bitmapUtil.saveBitmapToFile(bitmap, imgPath)
        val result = CppImageHandle.cppBmpToCoordinate2(
            imgPath,
            txtPath,
            threshold
        )
        // The coordinates come back as text in txtPath, which is read whole, while result is only
        // logged.
        val stringContent = FileUtilsKotlin().readTxtFile(txtPath)
        myLog("图片转成有序坐标 result:${result} --数据总长度：${stringContent?.length}")
        if (stringContent == null) {
            // A null read yields CoordinateData with two default Points and an empty list instead
            // of parsing anything.
            return CoordinateData(Point(), Point(), ArrayList())
        }
        bitmapUtil.deleteSingleFile(imgPath)
        bitmapUtil.deleteSingleFile(txtPath)
        // The files have already been deleted at this point, so parsing works only on the string
        // in memory.
        val mCoordinateData = AnalysisCoordinate.analysisCoordinateData(stringContent)
        return mCoordinateData
    }

    /**
     * 创建抖动图片
     * @param input         源文件
     * @param output        结果文件
     * @param invert        取反的标志，0,不取反,1取反
     * @param contrast      图片的对比度，0-1
     * @param brightness    图片的亮度，0-1
     * @param setDpi        输出文件携带的dpi，0 没有的意思
     * @param dpiX          ---- 想要的图片的dpi,如307
     * @param dpiY          ---- 视觉上，图片的尺寸dpi
     * @return 0
     */
    fun ditheringAlgorithm(
        input: String,
        output: String,
        invert: Int,
        contrast: Double,
        brightness: Double,
        setDpi: Int,
        dpiX: Int,
        dpiY: Int
    ): Int {
        // The native return value is dropped, so callers get 0 whatever the outcome.
        CppImageHandle.ditheringAlgorithm(input, output, invert, contrast, brightness, setDpi, dpiX, dpiY)
        return 0
    }

    /**
     * The default tag keeps every log from this object under TAG unless a caller passes another.
     */
    private fun myLog(msg: String, tag: String = TAG) = LogUtil.i(msg, tag)
}
