/*
 * Writes the bitmap to an app image path, then scales its size so the longer side is at most 300
 * pixels, keeping the aspect ratio, and returns the native compression result for that path and
 * size.
 */
package com.galtenix.l1.hiprint.main.ui.print.dragrecyclerview

import android.content.Context
import android.graphics.Bitmap
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.hiprint.base.bitmapUtils

object BmpCompress {

    /**
     * @description  压缩图片，最长边不超过300像素
     */
    fun compressBitmapBySize(context: Context, bitmap: Bitmap): Bitmap? {
        val path = AppFileUtils.getImagePath(context)
        bitmapUtils.saveBitmapToFile(bitmap, path)
        var width = bitmap.width
        var height = bitmap.height
        // For example, 1200x800 becomes 300x200; the height is then no longer the larger side, so
        // the next check is skipped.
        if (width >= height && width > 300) {
            val hFloat = 300f / width.toFloat() * height
            height = hFloat.toInt()
            width = 300
        }
        if (height >= width && height > 300) {
            val wFloat = 300f / height.toFloat() * width
            width = wFloat.toInt()
            height = 300
        }
        // The saved file's path and the original bitmap both go to the native call with the target
        // size; a null result is passed on.
        return NativeImpl.cppBmpToCompress(path, bitmap, width, height, -1)
    }

}
