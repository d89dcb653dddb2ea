/*
 * Sends a G-code job to an engraver over a BLE link started by the test helpers and checks that it
 * arrives under its data name. The test connects and waits for the settings reply whose custom is
 * "2C". It then starts TransferDataActivity from a plain host activity and waits for the hand-over
 * to PrintStartActivity. Finally it lists the device's files and looks for the data name. A second
 * test checks how a long file name is cut when the G-code bytes are built.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.app.Activity
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.bluetooth.datas.SettingSystemDataOrder
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.bluetooth.helper.LeProxy
import com.galtenix.bluetooth.server.collect
import com.galtenix.bluetooth.server.startBleLink
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.coredata.code.DataHandle
import com.galtenix.l1.common.share.AppShareData
import com.standin.engraver.Engraver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TransferDataActivityTest {

    @Test
    fun gCodeOfSeveralPacketsArrivesOverBleUnderItsDataName() {
        startBleLink()
        val settings = collect("SettingSystemDataOrder", SettingSystemDataOrder::class.java)
        val lists = collect("CheckFileListOrder", CheckFileListOrder::class.java)
        // Set before connecting, so the commands after the connect go over LeProxy.
        BlueOperateShearData.blueModule = 1
        LeProxy.getInstance().connect(Engraver.BLE_ADDRESS)
        // the start-up chain after connecting ends with the app's settings, which the engraver acknowledges
        waitUntil(8000) { settings.any { it.custom == "2C" } }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 20 lines of G-code after the 216-byte header: three packets
        val file = File(host.cacheDir, "steps.gcode")
        // The 20 lines come to 307 bytes: "G1 X1 Y2 F600\n" is 14 bytes and "G1 X20 Y40 F600\n" is
        // 16.
        file.writeText((1..20).joinToString("") { "G1 X$it Y${it * 2} F600\n" })
        AppShareData.printDataName = "0A0B0C0D"
        val data = SettingToTransferData(2, "steps.gcode", "0A0B0C0D", null, GCodeTransferData(file.path, "steps.gcode"))
        TransferDataActivity.actionStart(host, data)
        // actionStart only fires the intent; the test takes that intent from the host's shadow and
        // builds the activity from it by hand.
        val transfer = shadowOf(host).nextStartedActivity
        Robolectric.buildActivity(TransferDataActivity::class.java, transfer).setup()
        // after the last packet the app leaves for the print screen
        waitUntil(8000) { shadowOf(host.application).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        assertEquals(PrintStartActivity::class.java.name, shadowOf(host.application).nextStartedActivity.component!!.className)

        // The file-list reply is collected in lists, and the job must appear there under its data
        // name.
        BlueToothHelp.order.checkFileListOrder("0F")
        waitUntil { lists.isNotEmpty() }
        assertTrue(lists.last().nameList.contains("0A0B0C0D"))
    }

    /** A name of ten Chinese characters (30 UTF-8 bytes) is cut to fit the 30-byte name block of the G-code header. */
    @Test
    fun longFileNameIsCutToTheNameBlock() {
        AppShareData.printDataName = "0A0B0C0D"
        AppShareData.fileName = "激光雕刻木质杯垫图案"
        val data = DataHandle.gCodeDataToBytes(2, "G1 X1\n")
        // Reset right after building, so the long name does not leak into other tests.
        AppShareData.fileName = ""
        // The 6 bytes of "G1 X1\n" follow a 64-byte header.
        assertEquals(64 + 6, data.size)
        // 27 bytes from offset 34 are the first nine characters, at three UTF-8 bytes each.
        assertEquals("激光雕刻木质杯垫图", String(data, 34, 27, Charsets.UTF_8))
    }
}
