/*
 * Checks ConvertBmp's threshold, grey and Floyd conversions on tiny bitmaps. Each bitmap is built
 * from a row-major colour array and read back the same way.
 */
package com.galtenix.base.bmp.core

import android.graphics.Bitmap
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConvertBmpTest {
    private val black = 0xFF000000.toInt()
    private val white = 0xFFFFFFFF.toInt()

    private fun bitmap(w: Int, vararg colors: Int): Bitmap {
        // The height is colors.size / w, so callers must pass a multiple of w colours.
        val bmp = Bitmap.createBitmap(w, colors.size / w, Bitmap.Config.ARGB_8888)
        bmp.setPixels(colors, 0, w, 0, 0, w, colors.size / w)
        return bmp
    }

    /**
     * Returns the pixels in the same row-major order that bitmap() took them in, so the arrays
     * compare directly.
     */
    private fun pixels(bmp: Bitmap) = IntArray(bmp.width * bmp.height).also {
        bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height)
    }

    @Test
    fun blackAndWhiteSplitsAtThresholdAndInverts() {
        val src = bitmap(3, 0xFF828282.toInt(), 0xFF6E6E6E.toInt(), 0xFFFF0000.toInt())
        // Grey 130 is above 120 and comes out white, and grey 110 comes out black. Pure red also
        // comes out black, because its grey is far under 120. Passing 1 instead of 0 swaps the two
        // colours.
        assertArrayEquals(intArrayOf(white, black, black), pixels(ConvertBmp.convert2BMW(src, 120, 0)))
        assertArrayEquals(intArrayOf(black, white, white), pixels(ConvertBmp.convert2BMW(src, 120, 1)))
    }

    @Test
    fun greyWeighsRedGreenBlue() {
        val grey = pixels(ConvertBmp.convertGreyImg(bitmap(3, 0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0xFF0000FF.toInt())))
        // Each pure channel gives its own grey level: green the brightest, then red, then blue the
        // darkest.
        assertArrayEquals(intArrayOf(0xFF4C4C4C.toInt(), 0xFF969696.toInt(), 0xFF1C1C1C.toInt()), grey)
    }

    @Test
    fun floydSpreadsTheErrorToLaterPixels() {
        val g = 0xFF646464.toInt() // grey 100 everywhere: a plain threshold gives all black
        val out = pixels(ConvertBmp.convertGreyImgByFloyd(bitmap(2, g, g, g, g)))
        // The first pixel's error is carried to later pixels and pushes some of them over the cut,
        // so the 2 × 2 block comes out as a checker pattern.
        assertArrayEquals(intArrayOf(black, white, white, black), out)
    }
}
