/*
 * Carries the final display bitmap and, optionally, the source bitmap, which is null unless the
 * caller supplies it.
 */
package com.galtenix.base.datas

import android.graphics.Bitmap

data class BmpTransferData(
    val bitmap: Bitmap,                   //最终的显示出来的图
    val nativeBmp :Bitmap? = null          //原图
    )
