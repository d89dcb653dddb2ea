/*
 * Drives the crop screen under Robolectric. Each run posts a 200x100 bitmap as a sticky event,
 * taps one tool in the tool list and then taps save. It then reads the result back from that same
 * sticky event. A square crop of 200x100 comes out as 100x100, and a circle crop comes out with
 * equal sides.
 */
package com.galtenix.bmpedit.edit

import android.graphics.Bitmap
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.bmpedit.R
import com.galtenix.bmpedit.edit.data.EditBmpDataFinish
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The crop screen, handed a 200x100 picture as the editor hands it, saves a square and a circle crop. */
@RunWith(RobolectricTestRunner::class)
class EditCutActivityTest {

    private fun cropWith(tool: Int): Bitmap {
        val src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        EventBus.getDefault().postSticky(EditBmpDataFinish(src))
        val screen = Robolectric.buildActivity(EditCutActivity::class.java).setup().get()
        val tools = screen.findViewById<RecyclerView>(R.id.recyclerView2)
        tools.findViewHolderForAdapterPosition(tool)!!.itemView.performClick()
        // Lets the main-looper work queued by the tool tap finish before save is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        tools.findViewHolderForAdapterPosition(4)!!.itemView.performClick() // save
        assertTrue(screen.isFinishing)
        // Saving replaces the sticky event, so the bitmap read here is the saved result rather
        // than the posted source.
        return EventBus.getDefault().getStickyEvent(EditBmpDataFinish::class.java).bitmap
    }

    @Test
    fun squareAndCircleCropsSave() {
        val square = cropWith(2)
        assertEquals(100, square.width)
        assertEquals(100, square.height)
        val circle = cropWith(3)
        assertEquals(circle.width, circle.height)
    }

    @Test
    fun saveAfterAnEarlierCircleCropSavesTheFreeCrop() {
        cropWith(3)
        val free = cropWith(4) // the reopened screen's first tap is save
        // A free crop of the untouched picture keeps the full 200x100 size.
        assertEquals(200, free.width)
        assertEquals(100, free.height)
    }
}
