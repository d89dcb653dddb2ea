package com.galtenix.l1.hiprint.main.ui.print

import android.os.Looper
import android.widget.TextView
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.l1.hiprint.R
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrintStateActivityTest {

    @Test
    fun workStateReplyShowsEngravingProgress() {
        // The controller is kept so the screen can be destroyed at the end.
        val screen = Robolectric.buildActivity(PrintStateActivity::class.java).setup()
        val activity = screen.get()

        // The device answers the "02" work-state query: task mode, engraving, 37 % done.
        LiveEventBus.get<CheckWorkStateOrder>("CheckWorkStateOrder").post(
            CheckWorkStateOrder("00", "02", 0, 1, 1, 37, 0, 0, 0, 0, 0)
        )
        // LiveEventBus delivers on the main looper, so it is idled before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        // The 37 in the reply is shown as "37%".
        assertEquals("37%", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertEquals(activity.getString(R.string.print_v2_package_printing), activity.findViewById<TextView>(R.id.tv_print_state).text.toString())
        screen.pause().stop().destroy() // its work-state polling must not reach the links of later tests
    }
}
