/*
 * Checks that AlbumActivity.resultHandle, given the path of a picked image, sends the editor a
 * scaled bitmap and a black-and-white one. The editor service on BmpEditImpl is swapped for a stub
 * that only captures the BmpEditData. The previous service is put back in a finally block, so a
 * failing call still leaves it as later tests expect.
 */
package com.galtenix.base.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.galtenix.base.component.bmpedit.BmpEditService
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.base.component.bmpedit.impl.BmpEditImpl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun pickedImageIsScaledTo3000AndTurnedBlackAndWhiteForTheEditor() {
        // 3200 x 40: grey 100 on the left half, grey 160 on the right
        val bmp = Bitmap.createBitmap(3200, 40, Bitmap.Config.ARGB_8888)
        // The pixels are filled row by row, so index % 3200 is the x coordinate; x below 1600 gets
        // grey 100.
        bmp.setPixels(IntArray(3200 * 40) { if (it % 3200 < 1600) Color.rgb(100, 100, 100) else Color.rgb(160, 160, 160) }, 0, 3200, 0, 0, 3200, 40)
        val file = tmp.newFile("pick.png")
        // resultHandle reads from a path, so the bitmap is written out as a lossless PNG first.
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        var sent: BmpEditData? = null
        val before = BmpEditImpl.mBmpEditService
        BmpEditImpl.mBmpEditService = object : BmpEditService {
            override fun startBmpEditModeAct(context: Context, bmpEditData: BmpEditData) { sent = bmpEditData }
            override fun init(context: Context?) {}
        }
        try {
            AlbumActivity.resultHandle(RuntimeEnvironment.getApplication(), file.path)
        } finally {
            BmpEditImpl.mBmpEditService = before
        }
        // Width 3200 becomes 3000, and the height shrinks by the same ratio: 40 × 3000 / 3200 =
        // 37.5, which is kept as 37.
        assertEquals(3000 to 37, sent!!.nBitmap.width to sent!!.nBitmap.height)
        // Both sample points lie far from the middle, where scaling would blend the two greys;
        // grey 100 must turn black and grey 160 white.
        assertEquals(Color.BLACK, sent!!.bitmap.getPixel(100, 20))
        assertEquals(Color.WHITE, sent!!.bitmap.getPixel(2900, 20))
    }
}
