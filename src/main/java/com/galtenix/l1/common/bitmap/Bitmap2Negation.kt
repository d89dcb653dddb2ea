/*
 * Inverts the colours of a bitmap into a new ARGB_8888 bitmap, leaving alpha untouched; the input
 * bitmap is only read.
 */
package com.galtenix.l1.common.bitmap

import android.graphics.Bitmap
import android.graphics.Color

/**
 * 图片反色
 */
object Bitmap2Negation {

    @JvmStatic
    fun bitmap2Negation(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        for (i in pixels.indices) {
            val color = pixels[i]
            // Each colour channel becomes 255 minus itself; for example, red 200, green 10, blue 0
            // becomes 55, 245, 255.
            pixels[i] = Color.argb(
                Color.alpha(color),
                255 - Color.red(color),
                255 - Color.green(color),
                255 - Color.blue(color)
            )
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
