/*
 * Drives the app's BLE link from connect to disconnect: LeProxy connects to the engraver, a
 * version query is answered, then the link is closed. Each step is observed through events
 * collected from LiveEventBus. The collectors are registered before connecting, so no event posted
 * during the connect is missed.
 */
package com.galtenix.bluetooth.server

import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.BlueConnectStateBeen
import com.galtenix.bluetooth.datas.CheckVersionOrder
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.bluetooth.helper.LeProxy
import com.standin.engraver.Engraver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlueL1ServiceTest {

    @Test
    fun connectsAndQueriesVersionOverLeProxyBroadcasts() {
        // The BLE service, LeProxy binding and BlueL1Service must all exist before LeProxy.connect
        // is called.
        startBleLink()
        val states = collect("BlueConnectStateBeen", BlueConnectStateBeen::class.java)
        val versions = collect("CheckVersionOrder", CheckVersionOrder::class.java)

        // The test sets module 1 before connecting through LeProxy; the SPP test sets 2.
        BlueOperateShearData.blueModule = 1
        LeProxy.getInstance().connect(Engraver.BLE_ADDRESS)
        waitUntil { states.any { it.state == 2 } }
        // the link takes no order within 3 s of connecting
        BlueToothHelp.blueCacheData.blueL1ConnectTime -= 3000

        // With the connect time moved back, the order goes out at once, without a real 3 s sleep.
        BlueToothHelp.order.checkVersionOrder("10")
        waitUntil { versions.isNotEmpty() }
        // last() reads the newest version event, in case more than one was posted.
        assertEquals(120, versions.last().sw_version)

        BlueOperateShearData.blueDisconnect(Engraver.BLE_ADDRESS)
        waitUntil { states.any { it.state == 6 } }
    }
}
