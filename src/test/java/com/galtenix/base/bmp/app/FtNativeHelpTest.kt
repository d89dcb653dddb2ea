/*
 * Checks how the threshold passed to FtNativeHelp.cppBmpToCoordinate decides which grey stripes
 * count as dark. The result is read only through the start and end points of the returned outline.
 */
package com.galtenix.base.bmp.app

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FtNativeHelpTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun coordinateThresholdSetsWhichGreysCountAsDark() {
        // 16 px stripes from the left edge: grey 0, 230, 247, 252, 255
        val greys = intArrayOf(0, 230, 247, 252, 255)
        val bmp = Bitmap.createBitmap(80, 16, Bitmap.Config.ARGB_8888)
        // The stripe index is x / 16, so stripe k covers x from 16k to 16k + 15 on all 16 rows.
        for (x in 0 until 80) for (y in 0 until 16) bmp.setPixel(x, y, Color.rgb(greys[x / 16], greys[x / 16], greys[x / 16]))
        // 5 -> 0.05, 50 -> 0.92, 95 -> 0.95, 99 -> 1.0: each takes one more stripe into the outline
        for ((threshold, lastDarkX) in listOf(5f to 15, 50f to 31, 95f to 47, 99f to 63)) {
            // Each round gets fresh temp files, so one threshold's output is never read by the
            // next round.
            val data = FtNativeHelp.cppBmpToCoordinate(tmp.newFile().path, tmp.newFile().path, bmp, threshold)
            assertEquals(Point(0, 0), data.startPoint)
            // With k stripes dark the end point is x = 16k − 1, and y 15 is the bottom row. For
            // example, threshold 50 takes stripes 0 and 1 and ends at x 31.
            assertEquals(Point(lastDarkX, 15), data.endPoint)
        }
    }
}
