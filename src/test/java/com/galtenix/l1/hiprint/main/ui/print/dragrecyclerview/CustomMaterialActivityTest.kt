/*
 * Tests CustomMaterialActivity against the real material table: typed rows are saved, reloaded and
 * updated in place, and a material added from the print start picker is listed there and applies
 * its power and speed. Each test first empties the table so findAll holds only its own rows.
 */
package com.galtenix.l1.hiprint.main.ui.print.dragrecyclerview

import android.app.Dialog
import android.os.Looper
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.print.PrintStartActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomMaterialActivityTest {

    /**
     * Drains the main looper so rows added by a click are bound; the !! fails the test if the
     * position has no holder.
     */
    private fun row(activity: CustomMaterialActivity, position: Int): List<TextView> {
        shadowOf(Looper.getMainLooper()).idle()
        val item = activity.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        return listOf(R.id.tv_name, R.id.tv_power, R.id.tv_speed).map { item.findViewById(it) }
    }

    /** A row typed before the next Add keeps its values, and a second save stores the edits. */
    @Test
    fun typedRowsAreSavedAndEditedAgain() {
        val helper = DbHelper.getMaterialDataHelper()
        helper.deleteAll()
        val first = Robolectric.buildActivity(CustomMaterialActivity::class.java).setup().get()
        first.findViewById<TextView>(R.id.tv_add).performClick()
        // Texts are set straight on the row's views; the check below expects them at position 1
        // after the second Add, so new rows are expected on top.
        row(first, 0).zip(listOf("Wood", "50", "20")).forEach { (view, text) -> view.text = text }
        first.findViewById<TextView>(R.id.tv_add).performClick()
        assertEquals(listOf("Wood", "50", "20"), row(first, 1).map { it.text.toString() })
        first.findViewById<TextView>(R.id.tv_save).performClick()
        // The blank row added last is expected not to be stored.
        assertEquals(listOf("Wood"), helper.findAll().map { it.name })

        val second = Robolectric.buildActivity(CustomMaterialActivity::class.java).setup().get()
        row(second, 0)[0].text = "Oak"
        second.findViewById<TextView>(R.id.tv_save).performClick()
        // single() fails if the edit was stored as a new row rather than updating the first.
        val saved = helper.findAll().single()
        assertEquals(listOf("Oak", "50", "20"), listOf(saved.name, saved.power, saved.speed))
    }

    /** A material added from print start's picker is listed there, and picking it applies its power and speed. */
    @Test
    fun addedMaterialIsPickedInPrintStart() {
        DbHelper.getMaterialDataHelper().deleteAll()
        // the pickers are blocked in the beginner guide, whose flag SpUserInfo keeps across tests
        GuideUtil.guideViewQuit()
        val start = Robolectric.buildActivity(PrintStartActivity::class.java).setup()
        val texts = listOf(R.id.tvMaterial, R.id.tvPower, R.id.tvSpeed).map { start.get().findViewById<TextView>(it) }
        // The wheel is found by layout position, not by id: the OK button's grandparent, its
        // second child, then that child's second child.
        fun openPicker(): Pair<Dialog, NumberPicker> {
            texts[0].performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val root = dialog.findViewById<TextView>(R.id.tv_ok_1).parent.parent as ViewGroup
            return dialog to (root.getChildAt(1) as ViewGroup).getChildAt(1) as NumberPicker
        }
        // Add is expected to start the custom material screen, so print start is paused and
        // stopped as if it were behind it.
        openPicker().first.findViewById<TextView>(R.id.tv_add).performClick()
        start.pause().stop()
        val custom = Robolectric.buildActivity(CustomMaterialActivity::class.java, shadowOf(start.get()).nextStartedActivity).setup().get()
        custom.findViewById<TextView>(R.id.tv_add).performClick()
        row(custom, 0).zip(listOf("Oak", "37", "64")).forEach { (view, text) -> view.text = text }
        custom.findViewById<TextView>(R.id.tv_save).performClick()
        // The next picker is expected to list the material saved while print start was stopped.
        start.restart().start().resume()

        val (dialog, wheel) = openPicker()
        wheel.value = wheel.displayedValues.indexOf("Oak")
        dialog.findViewById<TextView>(R.id.tv_ok_1).performClick()
        assertEquals(listOf("Oak", "37 %", "64 %"), texts.map { it.text.toString() })
    }
}
