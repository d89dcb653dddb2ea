/*
 * Opens the image editor the way the app does. A running RNMainActivity calls the BmpEditImpl
 * facade, and the intent it starts is taken from the shadow and used to build BmpEditModeActivity.
 * The test then taps a mode in the list and waits for the shown image to change. The result
 * reaches the ImageView later, so the main looper is idled in a loop until a bitmap other than the
 * source appears.
 */
package com.galtenix.bmpedit.edit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.base.component.bmpedit.impl.BmpEditImpl
import com.galtenix.bmpedit.R
import com.galtenix.l1.hiprint.RNMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The image editor opened through its facade turns a picture black and white through NativeImpl. */
@RunWith(RobolectricTestRunner::class)
class BmpEditModeActivityTest {

    @Test
    fun blackAndWhiteModeShowsTheImageThresholded() {
        val main = Robolectric.buildActivity(RNMainActivity::class.java).setup().get()
        // left half dark grey, right half light grey
        val src = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        // Columns below x 20 get grey 60 and the rest grey 200.
        for (x in 0 until 40) for (y in 0 until 40) src.setPixel(x, y, if (x < 20) Color.rgb(60, 60, 60) else Color.rgb(200, 200, 200))
        // The same bitmap is passed as both fields of BmpEditData.
        BmpEditImpl.startBmpEditModeAct(main, BmpEditData(src, src))
        val intent = shadowOf(main).nextStartedActivity
        // The facade must start BmpEditModeActivity itself, not some other screen.
        assertEquals(BmpEditModeActivity::class.java.name, intent.component!!.className)
        val editor = Robolectric.buildActivity(BmpEditModeActivity::class.java, intent).setup().get()

        // tap the black-and-white row of the mode list
        val modes = editor.findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        // The list is driven through its adapter without any layout: a view holder for view type 0
        // is created here and bound to position 2 below.
        val row = modes.createViewHolder(editor.findViewById(R.id.recyclerView), 0)
        modes.bindViewHolder(row, 2)
        row.itemView.performClick()
        val image = editor.findViewById<ImageView>(R.id.main_img)
        var shown: Bitmap? = null
        // Up to 50 rounds, sleeping 100 ms only while nothing new is shown, so the wait is at most
        // about 5 s.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            // An identity check, so the editor showing src itself does not count as a result.
            shown = (image.drawable as? BitmapDrawable)?.bitmap?.takeIf { it !== src }
            if (shown == null) Thread.sleep(100)
        }
        // OR-ing in full alpha compares only the colour, whatever alpha the result has; grey 60
        // must be black and grey 200 white.
        assertEquals(Color.BLACK, shown!!.getPixel(5, 20) or 0xff000000.toInt())
        assertEquals(Color.WHITE, shown!!.getPixel(35, 20) or 0xff000000.toInt())
    }
}
