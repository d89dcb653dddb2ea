/*
 * Tests the print preview screen and its G-code fragment under Robolectric. Screen tests post the
 * SettingToPreviewData event before the activity is built. The first test checks that the bitmap
 * sits in a grid view whose matrix scales 3900 device units to the view width. The second types a
 * lone decimal point as the bracket distance, and the third types a distance under the maximum.
 * resetDevice sets AppShareData.deviceVersion back to 0 after each test, because that value is
 * shared by all tests.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.preview.DrawGridImageView
import com.galtenix.l1.hiprint.main.ui.preview.PreviewFragGcode
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreviewActivityTest {

    @After
    fun resetDevice() {
        AppShareData.deviceVersion = 0
    }

    @Test
    fun c1DeviceShowsGivenBitmapInGridAtPreviewScale() {
        AppShareData.deviceVersion = 700 // a C1 device: the bitmap goes into the grid view
        val bitmap = Bitmap.createBitmap(390, 450, Bitmap.Config.ARGB_8888)
        // What actionStart posts (sticky) before it starts the screen.
        LiveEventBus.get<SettingToPreviewData>("SettingToPreviewData").post(SettingToPreviewData(1, bmpData = BmpTransferData(bitmap)))
        val activity = Robolectric.buildActivity(PreviewActivity::class.java).setup().get()

        // Polls for up to 3 seconds, idling the main looper and sleeping 20 ms between checks,
        // until the grid exists and its matrix is no longer identity.
        val end = System.currentTimeMillis() + 3000
        var grid: DrawGridImageView? = null
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            grid = activity.mDrawGridImageView
            if (grid != null && grid.imageMatrix.isIdentity.not()) break
            Thread.sleep(20)
        }
        // The grid must be the first child of the mLl container.
        assertSame(grid, activity.findViewById<ViewGroup>(R.id.mLl).getChildAt(0))
        assertSame(bitmap, (grid!!.drawable as BitmapDrawable).bitmap)
        // The grid spans the C1 range (3900 device units) over the view width.
        val values = FloatArray(9).also { grid.imageMatrix.getValues(it) }
        // For example, a grid 780 pixels wide must have a horizontal scale of 0.2, within 1e-4.
        assertEquals(grid.width / 3900f, values[Matrix.MSCALE_X], 1e-4f)
    }

    @Test
    fun loneDecimalPointAsBracketDistanceKeepsScreenOpen() {
        LiveEventBus.get<SettingToPreviewData>("SettingToPreviewData").post(SettingToPreviewData(1, bmpData = BmpTransferData(Bitmap.createBitmap(390, 450, Bitmap.Config.ARGB_8888))))
        val activity = Robolectric.buildActivity(PreviewActivity::class.java).setup().get()

        // The user starts typing a distance with "." and taps the up arrow.
        activity.findViewById<EditText>(R.id.etNumData).setText(".")
        activity.findViewById<View>(R.id.printArrowUp).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The field keeps the lone point unchanged, and the activity stays open instead of
        // finishing.
        assertEquals(".", activity.findViewById<EditText>(R.id.etNumData).text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun bracketDistanceBelowTheMaximumStaysAsTyped() {
        AppShareData.deviceVersion = 300 // an L2 device: the preview shows the bracket distance field
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val frag = PreviewFragGcode.getFragment()
        // commitNow adds the fragment at once, so its view exists before the field is looked up.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // 20 mm is under the 130 mm maximum.
        val field = frag.bracketViewL2()!!.mEtText!!
        field.setText("20")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("20", field.text.toString())
    }
}
