/*
 * Opens the Bluetooth scan screen the way JavaScript does, through LPAndroidModel.openPage, and
 * checks two paths. With Bluetooth on, tapping the found engraver connects over SPP, logs a timed
 * analytics event and sends the device info to JS. With Bluetooth off, the screen says so.
 * BlueL2Service is created first in both cases, and the activity is built from the intent that the
 * page call started.
 */
package com.galtenix.ftbluetooth.scan

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.bluetooth.server.BlueL2Service
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.ftbluetooth.R
import com.galtenix.l1.hiprint.RNApp
import com.galtenix.l1.hiprint.react.LPAndroidModel
import com.standin.engraver.Engraver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BlueScanMainActivityTest {

    /** Opens the scan screen as JavaScript does (page "bleScan"). */
    private fun openScanScreen(enabled: Boolean): BlueScanMainActivity {
        // The shadow adapter's state is set before the service and screen are created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled)
        Robolectric.buildService(BlueL2Service::class.java).create()
        val app = RuntimeEnvironment.getApplication() as RNApp
        app.reactNativeHost.reactInstanceManager.currentReactContext.getNativeModule(LPAndroidModel::class.java)
            .openPage(Arguments.createMap().apply { putString("page", "bleScan") })
        // openPage starts the screen through the application, so the intent is taken from the
        // application's shadow.
        return Robolectric.buildActivity(BlueScanMainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun tapOnTheFoundEngraverConnectsItAndTellsJs() {
        val activity = openScanScreen(true)
        val list = activity.findViewById<RecyclerView>(R.id.bluetooth_scan_list)
        fun row(): View {
            // RecyclerView adds row views only during layout, so every call measures and lays out
            // at 480 × 800 and returns the first row as it is now.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            return list.getChildAt(0)
        }
        // Scan results arrive later, from the link's own thread.
        waitUntil { list.adapter!!.itemCount > 0 }
        assertTrue(row().findViewById<TextView>(R.id.device_name).text.contains(Engraver.SPP_ADDRESS))

        row().findViewById<View>(R.id.ll_blue).performClick()
        // Both the connection and the device's tag of 1 must hold before the row is checked.
        waitUntil { BlueOperateShearData.blueIsConnect(Engraver.SPP_ADDRESS) && BlueOperateShearData.deviceMap[Engraver.SPP_ADDRESS]?.tag == 1 }
        // The tap selects module 2, the SPP value.
        assertEquals(2, BlueOperateShearData.blueModule)
        assertEquals(activity.getString(R.string.bluetooth_ft_connected), row().findViewById<TextView>(R.id.device_flag).text)
        // the connect's analytics time it from the tap
        val event = ShadowLog.getLogs().last { it.msg.startsWith("event:connect_device") }.msg
        // The regex picks out the duration digits; the whole event line serves as the failure
        // message.
        assertTrue(event, Regex("key_duration=(\\d+)").find(event)!!.groupValues[1].toLong() < 5000)

        // the link's start-up chain reads the engraver's version, which reaches JS with the tapped name
        val jsCalls = (RuntimeEnvironment.getApplication() as RNApp).reactNativeHost.reactInstanceManager.currentReactContext.jsCalls
        // Each recorded JS call keeps its argument array at index 2, with the method name first
        // and the map second; lastOrNull takes the newest recDeviceInfo call.
        fun deviceInfo() = jsCalls.map { it[2] as Array<*> }.lastOrNull { it[0] == "recDeviceInfo" }?.get(1) as ReadableMap?
        waitUntil { deviceInfo()?.getInt("deviceState") == 1 }
        assertEquals(Engraver.SPP_NAME, deviceInfo()!!.getString("deviceName"))
        // The version sent to JS must equal the swVersion that Engraver holds for this address.
        assertEquals(Engraver.at(Engraver.SPP_ADDRESS)!!.swVersion, deviceInfo()!!.getInt("deviceVersion"))
    }

    @Test
    fun withBluetoothOffTheFirstOpenSaysSo() {
        val activity = openScanScreen(false)
        // Idling runs the posted work that sets the tip before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.bluetooth_scan_not_enable), activity.findViewById<TextView>(R.id.bluetooth_scan_tip).text)
    }
}
