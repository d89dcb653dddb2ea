/*
 * Runs NativeImpl's print, seal and dithering conversions on a white 48 × 48 bitmap with a 16 × 16
 * grey square. A pixel counts as dark when its red channel is below 128.
 */
package com.galtenix.base.component.ftnative.impl

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeImplTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** white w x h with a square of the given grey at 16..31 */
    private fun square(w: Int, h: Int, grey: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        for (x in 16..31) for (y in 16..31) setPixel(x, y, Color.rgb(grey, grey, grey))
    }

    private fun dark(b: Bitmap, x: Int, y: Int) = Color.red(b.getPixel(x, y)) < 128

    @Test
    fun printOutlinesAMidGreyArea() {
        val out = NativeImpl.cppBmpToPrint(tmp.newFile().path, square(48, 48, 100), 240)!!
        // x 16 is the square's left edge and x 24 its middle, so only the border is drawn dark; x
        // 4 lies in the white background and must stay light.
        assertTrue(dark(out, 16, 24) && !dark(out, 24, 24) && !dark(out, 4, 4))
    }

    @Test
    fun sealTurnsTheMarksOver() {
        val out = NativeImpl.cppBmpToSeal(tmp.newFile().path, square(48, 48, 0), 150)!!
        // A solid black square must come out light in its middle, the reverse of the input.
        assertTrue(!dark(out, 24, 24))
        val black = (0 until 48).count { x -> dark(out, x, 4) }
        // Requiring 40 of the 48 pixels on row 4 allows up to 8 light specks in the burnt
        // background.
        assertTrue(black >= 40) // background burnt, maybe a few worn specks
    }

    @Test
    fun ditheringTurnsGreyIntoBlackAndWhiteDots() {
        val input = tmp.newFile().path
        val output = tmp.newFile().path
        // Dithering works on files, so the bitmap is saved first and the result is decoded from
        // the output path.
        com.galtenix.l1.common.share.bitmapUtil.saveBitmapToFile(square(48, 48, 128), input)
        // A return value of 0 is the only success the test accepts.
        assertEquals(0, NativeImpl.ditheringAlgorithm(input, output, 0, 0.0, 0.0, 0, 800, 800))
        val out = android.graphics.BitmapFactory.decodeFile(output)
        val black = (16..31).sumOf { x -> (16..31).count { y -> dark(out, x, y) } }
        // The square holds 256 pixels. Grey 128 should be about half dark, so 96 to 160 dark ones
        // (128 ± 32) pass, and the white corner must stay light.
        assertTrue(black in 96..160 && !dark(out, 4, 4))
    }
}
