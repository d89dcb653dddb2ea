/*
 * Exercises BlueL2Service, the SPP link, by feeding raw hex packets through the SppCallbacks of
 * its SPP API. Scanning finds the engraver, and connecting starts a chain of work-state, version
 * and settings queries. Events come back over LiveEventBus into lists from collect(), and
 * waitUntil spins the main looper until they appear. Each test gets a fresh service from the
 * @Before method, with the shadow adapter switched on first.
 */
package com.galtenix.bluetooth.server

import android.bluetooth.BluetoothAdapter
import com.brinovia.controler.SppCallbacks
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.bluetooth.datas.CheckVersionOrder
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.OrderAndTagBean
import com.galtenix.bluetooth.datas.PrintDataOrder
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.l1.common.dataconvert.DataUtil
import com.galtenix.l1.common.share.AppShareData
import com.standin.engraver.Engraver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlueL2ServiceTest {
    private lateinit var service: BlueL2Service

    @Before
    fun startService() {
        // The adapter reads as enabled before the service is created, so the service starts with
        // Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        service = Robolectric.buildService(BlueL2Service::class.java).create().get()
    }

    @Test
    fun scansConnectsQueriesVersionAndDisconnectsOverSpp() {
        val states = collect("BlueConnectStateBeen", BlueConnectStateBeen::class.java)
        val versions = collect("CheckVersionOrder", CheckVersionOrder::class.java)
        val settings = collect("CheckSettingStateOrder", CheckSettingStateOrder::class.java)
        waitUntil { BlueOperateShearData.scanBlueData.isNotEmpty() }
        val found = BlueOperateShearData.scanBlueData.first { it.wrapper.getName() == Engraver.SPP_NAME }
        // The scan records blueType 2 for the SPP device.
        assertEquals(2, found.blueType)

        // Module 2 is set before connecting, the counterpart of the 1 that the BLE test sets.
        BlueOperateShearData.blueModule = 2
        BlueToothHelp.fscSppApi!!.connect(found.wrapper.getAddress())
        waitUntil { states.any { it.state == 2 } }
        // blueIsConnect must agree with the state event for the same address.
        assertTrue(BlueOperateShearData.blueIsConnect(Engraver.SPP_ADDRESS))

        // the link asks the work state, then the version, then the settings by itself
        waitUntil { settings.isNotEmpty() }
        // single() also fails if the version query was answered more than once during the start-up
        // chain.
        assertEquals(CheckVersionOrder("00", "0B", 3, 600, 0x00010203L), versions.single())
        // The 600 from the version reply is also kept as AppShareData.deviceVersion.
        assertEquals(600, AppShareData.deviceVersion)
        assertEquals("0C", settings.single().custom)

        BlueOperateShearData.blueDisconnect(Engraver.SPP_ADDRESS)
        waitUntil { states.any { it.state == 6 } }
        // The last state must be 6, so nothing is posted after the disconnect.
        assertEquals(6, states.last().state)
    }

    /**
     * Hands the service a packet the way the SPP library would: the bytes, plus the same hex
     * string as the last argument.
     */
    private fun receive(hex: String) =
        SppCallbacks.of(BlueToothHelp.fscSppApi).packetReceived(DataUtil.hexToByteArray(hex), "", hex)

    @Test
    fun replyFramesAreJoinedCutAndFilteredByTag() {
        val prints = collect("PrintDataOrder", PrintDataOrder::class.java)
        // Sending with tag "21" sets which replies the service accepts as answers to this order.
        service.sendData(OrderAndTagBean("AABB0501000000", "21", "print"))
        // a frame split over two packets is joined
        receive("AABB0501")
        // Together the two halves make "AABB050101210023", one whole frame.
        receive("01210023")
        // bytes past LEN + 3 are cut off
        receive("AABB0501022100240000FF")
        // a reply tagged for another sender is dropped
        receive("AABB0501012200240000")
        // The wait is only for two events; the exact list compare below then shows that the third
        // frame was dropped.
        waitUntil { prints.size >= 2 }
        // Order matters: the joined frame comes first and the trimmed one second. An event from
        // the frame tagged "22" would add a third entry.
        assertEquals(listOf(PrintDataOrder("01", "21", 1), PrintDataOrder("01", "21", 2)), prints)
    }

    @Test
    fun workStateReplyIsReadByTheLastSentChunk() {
        val states = collect("CheckWorkStateOrder", CheckWorkStateOrder::class.java)
        val callbacks = SppCallbacks.of(BlueToothHelp.fscSppApi)
        // The query comes from the same order helper the app uses, so the service sends exactly
        // the app's bytes.
        val query = BlueToothHelp.order.checkWorkStateOrder("00", false).order
        service.sendData(OrderAndTagBean(query, "00", "work"))
        // Reporting the query's bytes as sent at 100 makes them the last sent chunk, which the
        // reply is read against.
        callbacks.sendPacketProgress(null, 100, DataUtil.hexToByteArray(query))
        val reply = Engraver.frame(0x00, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30, 0x00, 0, 1, 0, 0, 0, 0, 0, 0)
        // byteArrayToHex puts spaces between bytes, so they are removed to form the packet's hex.
        receive(DataUtil.byteArrayToHex(reply).replace(" ", ""))
        waitUntil { states.isNotEmpty() }
        // single() makes sure the reply produced exactly one work-state event.
        assertEquals(1, states.single().mode)
    }
}
