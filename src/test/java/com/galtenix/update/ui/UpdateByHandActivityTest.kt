/*
 * Runs a manual firmware update against the engraver and StubServer. A 660 image is served and the
 * engraver starts at 650, which the app reads over SPP. The test then walks the version, check and
 * update screens until the update completes, and reads 660 after reconnecting. The engraver's
 * starting firmware is kept at construction and put back after each test, so later tests see it
 * unchanged.
 */
package com.galtenix.update.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.datas.CheckVersionOrder
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.bluetooth.server.BlueL2Service
import com.galtenix.bluetooth.server.collect
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.stubserver.StubServer
import com.galtenix.update.R
import com.galtenix.update.constants.OTA_LP4_RELEASE
import com.standin.engraver.Engraver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateByHandActivityTest {
    private val engraver = Engraver.at(Engraver.SPP_ADDRESS)!!
    private val firmware = engraver.swVersion

    @After
    fun restoreFirmware() {
        engraver.swVersion = firmware
    }

    @Test
    fun firmwareSentFromTheVersionScreenOverSppLeavesTheEngraverOnTheNewVersion() {
        // A 3000-byte image offered as version 660, newer than the 650 the engraver reports next.
        StubServer.start().addUpdate(OTA_LP4_RELEASE, "6.60", 660, "fixes", ByteArray(3000) { it.toByte() })
        engraver.swVersion = 650
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Robolectric.buildService(BlueL2Service::class.java).create()
        // From here on, states and versions gather every connection-state and version-reply event,
        // in arrival order.
        val states = collect("BlueConnectStateBeen", BlueConnectStateBeen::class.java)
        val versions = collect("CheckVersionOrder", CheckVersionOrder::class.java)
        // Clears versions first so last() is the reply to this request, not an older one.
        fun connectAndReadVersion(): Int {
            versions.clear()
            BlueOperateShearData.blueModule = 2
            BlueToothHelp.fscSppApi!!.connect(Engraver.SPP_ADDRESS)
            waitUntil { BlueOperateShearData.blueIsConnect(Engraver.SPP_ADDRESS) }
            BlueToothHelp.order.checkVersionOrder("10")
            waitUntil { versions.isNotEmpty() }
            return versions.last().sw_version
        }
        assertEquals(650, connectAndReadVersion())

        @Suppress("UNCHECKED_CAST")
        fun next(): Activity = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
        }
        Robolectric.buildActivity(VersionActivity::class.java).setup().get().findViewById<View>(R.id.ll_update).performClick()
        val check = next()
        // Waits for the check screen to report the installed version as old before pressing update
        // on it.
        waitUntil { check.findViewById<TextView>(R.id.tv_tips).text == check.getString(R.string.update_version_old) }
        check.findViewById<View>(R.id.ll_update).performClick()
        val update = next()
        // A longer limit than the other waits, for sending the image.
        waitUntil(20000) { update.findViewById<View>(R.id.ll_complete).visibility == View.VISIBLE }
        // the app lets go of the engraver, which restarts on the new firmware
        waitUntil { states.last().state == 6 }
        assertEquals(660, connectAndReadVersion())
    }
}
