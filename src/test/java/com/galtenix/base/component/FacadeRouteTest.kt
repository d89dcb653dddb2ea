package com.galtenix.base.component

import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.ftbluetooth.scan.BlueScanMainActivity
import com.galtenix.l1.hiprint.RNMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After app start, a facade's service is found by its route and a call through it opens its screen. */
@RunWith(RobolectricTestRunner::class)
class FacadeRouteTest {

    @Test
    fun facadeCallOpensItsScreenThroughTheRoute() {
        val main = Robolectric.buildActivity(RNMainActivity::class.java).setup().get()
        BluetoothImpl.startBlueScanAct(main)
        assertEquals(BlueScanMainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
