/*
 * Lists the image operations an ARouter provider must supply: dithering between file paths,
 * grayscale and black-and-white bitmap conversion, compression, and tracing a bitmap into points
 * returned as CoordinateData.
 */
package com.galtenix.base.component.ftnative

import android.graphics.Bitmap
import com.alibaba.android.arouter.facade.template.IProvider
import com.galtenix.base.component.ftnative.data.CoordinateData

interface NativeService : IProvider {

    fun ditheringAlgorithm(
        input: String,
        output: String,
        invert: Int,
        contrast: Double,
        brightness: Double,
        setDpi: Int,
        dpiX: Int,
        dpiY: Int
    ): Int

    fun cppBmpToCoordinate(imgPath: String, txtPath: String, bitmap: Bitmap, bmpThreshold: Float): CoordinateData

    fun cppBmpToGreyImgByFloyd(bmp: Bitmap): Bitmap

    fun cppBmpToBlackAndWhite(bmp: Bitmap, bmpThreshold: Int, invert: Int): Bitmap

    /**
     * Defaults declared on the interface apply to every implementation because overrides may not
     * redeclare them, so an omitted type arrives as -1 and an omitted max below arrives as 1000.
     */
    fun cppBmpToCompress(compressPath: String, bitmap: Bitmap, mWidth: Int, mHeight: Int, type: Int = -1): Bitmap

    fun cppBmpToGrey(bmp: Bitmap): Bitmap

    fun cppBmpToPrint(grayPath: String, bitmap: Bitmap, bmpThreshold: Int, max: Int = 1000): Bitmap

    fun cppBmpToSeal(sealPath: String, bitmap: Bitmap, bmpThreshold: Int): Bitmap
}
