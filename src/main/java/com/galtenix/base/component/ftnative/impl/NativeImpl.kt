/*
 * This stateless facade passes bitmap and file-path image operations to FtNativeHelp. It forwards
 * each argument unchanged and returns the helper's result as is. The only additions are the
 * default values of two parameters, a log line when the object is first used, and an argument log
 * before dithering. Where the return type is nullable, a null from the helper reaches the caller
 * unchanged.
 */
package com.galtenix.base.component.ftnative.impl

import android.graphics.Bitmap

import com.galtenix.base.bmp.app.FtNativeHelp
import com.galtenix.base.component.ftnative.data.CoordinateData
import com.galtenix.l1.common.log.LogUtil

object NativeImpl {
    /**
     * This runs once, when NativeImpl is first used.
     */
    init {
        LogUtil.i("NativeImpl init")
    }


    fun cppBmpToBlackAndWhite(bmp: Bitmap, bmpThreshold: Int,invert: Int): Bitmap {
        return FtNativeHelp.cppBmpToBlackAndWhite(bmp, bmpThreshold,invert)
    }
    fun cppBmpToGrey(bmp: Bitmap): Bitmap {
        return FtNativeHelp.cppBmpToGrey(bmp)
    }

    fun cppBmpToGreyImgByFloyd(bmp: Bitmap) : Bitmap{
       return  FtNativeHelp.cppBmpToGreyImgByFloyd(bmp)
    }

    fun cppBmpToPrint(
        grayPath: String,
        bitmap: Bitmap,
        bmpThreshold: Int,
        max: Int = 1000
    ): Bitmap? {
        return FtNativeHelp.cppBmpToPrint(grayPath, bitmap, bmpThreshold,max)
    }

    fun cppBmpToSeal(sealPath: String, bitmap: Bitmap, bmpThreshold: Int): Bitmap? {
        return FtNativeHelp.cppBmpToSeal(sealPath, bitmap, bmpThreshold)
    }

    fun cppBmpToCompress(compressPath: String,
                         bitmap: Bitmap,
                         mWidth: Int,
                         mHeight: Int,
                         type: Int = -1): Bitmap?{
        return FtNativeHelp.cppBmpToCompress(compressPath, bitmap,mWidth, mHeight, type)
    }
    fun cppBmpToCoordinate(imgPath: String, txtPath: String, bitmap: Bitmap, bmpThreshold: Float) : CoordinateData {
        return FtNativeHelp.cppBmpToCoordinate(imgPath, txtPath, bitmap, bmpThreshold)
    }

    fun ditheringAlgorithm(input: String, output: String, invert: Int, contrast: Double, brightness: Double, setDpi: Int, dpiX: Int, dpiY: Int): Int? {
        // All eight arguments are logged on one line before the call, so each dithering request
        // can be traced with its exact inputs.
        LogUtil.i("ditheringAlgorithm ->input:$input --output:$output --invert:$invert --contrast:$contrast --brightness:$brightness --setDpi:$setDpi ----dpiX:$dpiX ----dpiY:$dpiY --", "mDithering")
        return FtNativeHelp.ditheringAlgorithm(input,output,invert,contrast,brightness,setDpi,dpiX,dpiY)
    }

}
