/*
 * Tests the print state screen under Robolectric. The first test posts a work-state reply and
 * checks the progress text and the state label. The second stores a last-print record pointing at
 * a saved image and posts a reprint of that work. It then waits for the screen to record a new
 * last print and checks that the image file still exists. Both tests take the screen through
 * pause, stop and destroy, so its background work ends before the next test.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.os.Looper
import android.widget.TextView
import com.galtenix.base.datas.PrintHistoryData2
import com.galtenix.base.datas.PrintStartToStateData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.PrintParameters
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.hiprint.R
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PrintStateActivityTest {

    @Test
    fun workStateReplyShowsEngravingProgress() {
        val screen = Robolectric.buildActivity(PrintStateActivity::class.java).setup()
        val activity = screen.get()

        // The device answers the "02" work-state query: task mode, engraving, 37 % done.
        LiveEventBus.get<CheckWorkStateOrder>("CheckWorkStateOrder").post(
            CheckWorkStateOrder("00", "02", 0, 1, 1, 37, 0, 0, 0, 0, 0)
        )
        shadowOf(Looper.getMainLooper()).idle()

        // The 37 in the reply shows as "37%".
        assertEquals("37%", activity.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertEquals(activity.getString(R.string.print_v2_package_printing), activity.findViewById<TextView>(R.id.tv_print_state).text.toString())
        screen.pause().stop().destroy() // its work-state polling must not reach the links of later tests
    }

    @Test
    fun reprintingASavedWorkTwiceKeepsItsImage() {
        val context = RuntimeEnvironment.getApplication()
        val image = File(context.filesDir, "saved-work.jpg").apply { writeText("jpg") }
        SpUserInfo.setPrintStateDisplay(context, "30,50,10")
        // The record is keyed by the address the app reports for the current device, which is also
        // the key findByAddress uses below.
        val address = BlueToothHelp.blueDeviceInfo().getDeviceAddress(context)
        // The first reprint of the saved work stored the work's own image as this device's last print.
        DbHelper.getPrintParametersHelper().insert(PrintParameters().apply { macAddress = address; picName = "1.jpg"; picPath = image.path })
        val work = PrintHistoryData2().apply { filePath = image.path; fileType = "1"; dataType = 1 }
        LiveEventBus.get<PrintStartToStateData>("PrintStartToStateData").post(PrintStartToStateData(4, historyData2 = work))

        // The second reprint: the print state screen records it as the device's last print.
        val screen = Robolectric.buildActivity(PrintStateActivity::class.java).setup().visible().windowFocusChanged(true)
        // Waits up to 5000 ms for the device's stored picName to change from 1.jpg.
        waitUntil(5000) { DbHelper.getPrintParametersHelper().findByAddress(address)?.picName != "1.jpg" }
        assertNotEquals("1.jpg", DbHelper.getPrintParametersHelper().findByAddress(address)?.picName)
        // Replacing the old record must not remove the image it pointed at, because the saved
        // work's filePath is that same file.
        assertTrue(image.exists())
        screen.pause().stop().destroy()
    }
}
