/*
 * Wraps native image routines for callers that hold Bitmaps. The in-memory helpers delegate
 * straight to ConvertBmp. The path-based helpers save the bitmap to a caller-given path, run a
 * CppImageHandle call on that path, read the result back and delete the file. For those helpers
 * the file is the only channel between Kotlin and native code, so each path must be writable and
 * must not be used by two calls at once. Native result codes are only logged or dropped, never
 * checked.
 */
package com.galtenix.ftnative.app

import android.graphics.Bitmap
import android.graphics.Point
import androidx.annotation.IntRange
import com.galtenix.base.component.ftnative.data.CoordinateData
import com.galtenix.ftnative.core.AnalysisCoordinate
import com.galtenix.ftnative.core.ConvertBmp
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.utils.FileUtilsKotlin
import com.galtenix.nativelib.ndk.CppImageHandle

object FtNativeHelp {

    private val TAG = "FtNativeHelp"

    /**
     * desc   : 黑白化  包括单色，抖动
     * @param ：bmp  需要处理的图片
     * @param ：bmpThreshold  黑白阀值
     * @param ：invert  取反标志
     * @return
     */
    fun cppBmpToBlackAndWhite(bmp: Bitmap, @IntRange(from = 1, to = 255) bmpThreshold: Int,
                              @IntRange(from = 1, to = 2) invert: Int) : Bitmap {
        // bmpThreshold and invert are passed through without checks; the IntRange annotations only
        // guide lint.
        val mBitmap = ConvertBmp.convert2BMW(bmp, bmpThreshold, invert)
        myLog("图片转黑白 cppBmpToBlackAndWhite--mBitmap:$mBitmap")
        return mBitmap
    }

    /**
     * desc   : 图片灰度化
     * @param ：bmp  需要处理的图片
     * @return
     */
    fun cppBmpToGrey(bmp: Bitmap) : Bitmap {
        val mBitmap = ConvertBmp.convertGreyImg(bmp)
        myLog("图片转灰度化 cppBmpToGrey--mBitmap:$mBitmap")
        return mBitmap
    }

    /**
     * desc   : 图片灰度化--抖动算法
     * @param ：bmp  需要处理的图片
     * @return
     */
   fun cppBmpToGreyImgByFloyd(bmp: Bitmap) : Bitmap {
        val mBitmap = ConvertBmp.convertGreyImgByFloyd(bmp)
        myLog("图片转灰度化--抖动算法 cppBmpToGreyImgByFloyd--mBitmap:$mBitmap")
        return mBitmap
    }

    /**
     * desc   : 处理完成返回黑白位图
     * @param ：bitmap  需要处理的图片
     * @param ：bmpThreshold 黑 白 阀值
     * return ：处理完成黑白位图
     */
     fun cppBmpToPrint(grayPath: String, bitmap: Bitmap,
                                   @IntRange(from = 1, to = 255) bmpThreshold: Int, @IntRange(from = 1, to = 1000) max: Int = 1000) : Bitmap {
        //调用jni方法
        bitmapUtil.saveBitmapToFile(bitmap, grayPath)
        // The native call gets only sizes, threshold and grayPath, and the output is read back
        // from that same path. The max parameter is accepted but never passed on.
        val result: Int =
                CppImageHandle.cppImageGray(bitmap.width, bitmap.height, bmpThreshold, grayPath)

        val imagePrint =  bitmapUtil.getBitmapFromFile(grayPath)
         // The file is deleted after decoding, so the returned bitmap is all that remains of the
         // result.
         bitmapUtil.deleteSingleFile(grayPath)
        myLog("版画1 result:$result --bmpThreshold:$bmpThreshold --imagePrint:$imagePrint")
        return imagePrint
    }

    /**
     * desc   : 处理完成返回预览图
     * @param ：bitmap  需要处理的图片
     * @param ：bmpThreshold 黑 白 阀值
     * return ：处理完成预览图
     */
    fun cppBmpToSeal(sealPath: String, bitmap: Bitmap, @IntRange(from = 1, to = 255)
         bmpThreshold: Int) : Bitmap {
        //调用jni方法
        bitmapUtil.saveBitmapToFile(bitmap, sealPath)
        // Follows the same save, native call, read back and delete order as cppBmpToPrint, with
        // only the threshold and path given to the native side.
        val result: Int =
                CppImageHandle.cppImageSeal(bmpThreshold, sealPath)
        val imageSeal =  bitmapUtil.getBitmapFromFile(sealPath)
        bitmapUtil.deleteSingleFile(sealPath)
        myLog("印章 bmpThreshold:$bmpThreshold --sealPath:$sealPath ---result:$result --imageSeal:$imageSeal")
        return imageSeal
    }

    /**
     * desc   ：处理完成返回预览图
     * @param ：bitmap  需要处理的图片
     * @param ：mWidth mHeight 返回图片尺寸
     * return ：处理完成预览图
     */
    fun cppBmpToCompress(compressPath: String, bitmap: Bitmap, mWidth: Int, mHeight: Int, type: Int = -1  ) : Bitmap {
        //调用jni方法

            bitmapUtil.saveBitmapToFile(bitmap, compressPath)
            // cppImageCompress returns Unit, so the logged result is always kotlin.Unit. type
            // defaults to -1 and is passed through as is.
            val result: Unit =
                    CppImageHandle.cppImageCompress(mWidth, mHeight, type, compressPath)
            val imageCompress = bitmapUtil.getBitmapFromFile(compressPath)
        bitmapUtil.deleteSingleFile(compressPath)
            myLog("图片尺寸缩放 --compressPath:$compressPath ---result:$result --imageCompress:$imageCompress")
            return imageCompress
    }

    /**
     * desc   : 图片转有序坐标
     * @param ：bitmap  需要处理的图片
     * @param ：imgPath txtPath 路径  和 bmpThreshold
     * return ：处理完成的数据
     */
    fun cppBmpToCoordinate(imgPath: String, txtPath: String, bitmap: Bitmap,
                                bmpThreshold: Float
    ) : CoordinateData {
        // Maps the percentage-like input to a native factor. Below 10 it is divided by 100 (5
        // gives 0.05). From 10 up to but not including 92 it is clamped to 0.92 (50 gives 0.92).
        // From 92 to 98 inclusive it is divided by 100 (95 gives 0.95). Anything else gives 1
        // (98.5 and 99 both give 1).
        var threshold : Float = when {
            bmpThreshold < 10 -> bmpThreshold / 100
            bmpThreshold >= 10F && bmpThreshold < 92F -> 0.92F
            bmpThreshold.toDouble() in 92.0..98.0 -> bmpThreshold / 100
            else -> 1F
        }
        bitmapUtil.saveBitmapToFile(bitmap, imgPath)
        val result = CppImageHandle.
                cppBmpToCoordinate2(imgPath, txtPath, threshold)
        // Reads the text that the native call wrote to txtPath.
        val coordenaData = FileUtilsKotlin().readTxtFile(txtPath)
        myLog("图片转成有序坐标 result:$result --数据总长度：${coordenaData?.length}")
        // On a null read this returns empty points and leaves both imgPath and txtPath on disk,
        // because the deletes below are skipped.
        if(coordenaData == null) {return  CoordinateData(Point(), Point(), ArrayList<Point>())}
        bitmapUtil.deleteSingleFile(imgPath);
        bitmapUtil.deleteSingleFile(txtPath);
        val realData = AnalysisCoordinate.analysisCoordinateData(coordenaData)
        return realData
    }

    /**
     * desc   : 抖动算法
     * @param ：input output  输入、输出路径
     * return ：处理完成的数据
     */
    fun ditheringAlgorithm(input : String, output: String,  invert: Int,  contrast: Double, brightness: Double, setDpi : Int,  dpiX: Int,  dpiY: Int): Int {
        // The native return value is discarded, so 0 is returned whatever the outcome.
        CppImageHandle.ditheringAlgorithm(input, output, invert, contrast, brightness,   setDpi,   dpiX,   dpiY)
        return 0
    }

    /**
     * tag defaults to the same string as TAG.
     */
    private fun myLog(msg : String, tag : String =  "FtNativeHelp") {
        LogUtil.i(msg, tag)
    }
}
