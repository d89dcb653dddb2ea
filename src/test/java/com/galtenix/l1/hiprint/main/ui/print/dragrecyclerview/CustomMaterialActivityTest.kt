package com.galtenix.l1.hiprint.main.ui.print.dragrecyclerview

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.db.app.DbHelper
import com.galtenix.l1.hiprint.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomMaterialActivityTest {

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
        row(first, 0).zip(listOf("Wood", "50", "20")).forEach { (view, text) -> view.text = text }
        first.findViewById<TextView>(R.id.tv_add).performClick()
        assertEquals(listOf("Wood", "50", "20"), row(first, 1).map { it.text.toString() })
        first.findViewById<TextView>(R.id.tv_save).performClick()
        assertEquals(listOf("Wood"), helper.findAll().map { it.name })

        val second = Robolectric.buildActivity(CustomMaterialActivity::class.java).setup().get()
        row(second, 0)[0].text = "Oak"
        second.findViewById<TextView>(R.id.tv_save).performClick()
        val saved = helper.findAll().single()
        assertEquals(listOf("Oak", "50", "20"), listOf(saved.name, saved.power, saved.speed))
    }
}
