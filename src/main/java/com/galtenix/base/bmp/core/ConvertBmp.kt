package com.galtenix.base.bmp.core

import android.graphics.Bitmap

/**
 * 图片转换：黑白、灰度、灰度抖动 (Floyd)
 */
object ConvertBmp {

    /**
     * 黑白图：灰度 >= threshold 为白，其余为黑；invert 为 1 时黑白互换
     */
    fun convert2BMW(bmp: Bitmap, threshold: Int, invert: Int): Bitmap {
        val pixels = getPixels(bmp)
        for (i in pixels.indices) {
            val white = grey(pixels[i]) >= threshold
            val c = if (white != (invert == 1)) 0x00FFFFFF else 0
            pixels[i] = (pixels[i] and 0xFF000000.toInt()) or c
        }
        return newBitmap(bmp, pixels)
    }

    /**
     * 灰度图：grey = 0.3R + 0.59G + 0.11B，透明度不变
     */
    fun convertGreyImg(bmp: Bitmap): Bitmap {
        val pixels = getPixels(bmp)
        for (i in pixels.indices) {
            val g = grey(pixels[i])
            pixels[i] = (pixels[i] and 0xFF000000.toInt()) or (g shl 16) or (g shl 8) or g
        }
        return newBitmap(bmp, pixels)
    }

    /**
     * 弗洛伊德算法（输入为灰度图，取红色通道为灰阶）：
     * 灰阶 >= 128 置白，误差 = 灰阶 - 255；否则置黑，误差 = 灰阶
     * 右边 += 误差*3/8，下边 += 误差*3/8，右下 += 误差/4
     */
    fun convertGreyImgByFloyd(bmp: Bitmap): Bitmap {
        val width = bmp.width
        val height = bmp.height
        val pixels = getPixels(bmp)
        val gray = IntArray(width * height) { pixels[it] and 0x00FF0000 shr 16 }
        var e: Int
        for (i in 0 until height) {
            for (j in 0 until width) {
                val g = gray[width * i + j]
                if (g >= 128) {
                    pixels[width * i + j] = 0xffffffff.toInt()
                    e = g - 255
                } else {
                    pixels[width * i + j] = 0xff000000.toInt()
                    e = g
                }
                if (j < width - 1 && i < height - 1) {
                    gray[width * i + j + 1] += e * 3 / 8
                    gray[width * (i + 1) + j] += e * 3 / 8
                    gray[width * (i + 1) + j + 1] += e / 4
                } else if (j == width - 1 && i < height - 1) {
                    gray[width * (i + 1) + j] += e * 3 / 8
                } else if (j < width - 1 && i == height - 1) {
                    gray[width * i + j + 1] += e / 4
                }
            }
        }
        return newBitmap(bmp, pixels)
    }

    private fun grey(c: Int): Int =
        ((c shr 16 and 0xFF) * 0.3 + (c shr 8 and 0xFF) * 0.59 + (c and 0xFF) * 0.11).toInt()

    private fun getPixels(bmp: Bitmap): IntArray {
        val pixels = IntArray(bmp.width * bmp.height)
        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        return pixels
    }

    private fun newBitmap(bmp: Bitmap, pixels: IntArray): Bitmap {
        val out = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        return out
    }
}
