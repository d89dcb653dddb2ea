/*
 * Holds the bitmap to display plus an optional source bitmap, which defaults to null when it is
 * not given.
 */
package com.galtenix.base.datas

import android.graphics.Bitmap

data class BmpSizeSettingData(
    val bitmap: Bitmap,                  //最终的显示出来的图
    val nativeBmp :Bitmap? = null        //原图
)
