package com.galtenix.ftbluetooth.scan

import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.bluetooth.helper.BlueOperateShearData
import com.galtenix.bluetooth.server.BlueL2Service
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.ftbluetooth.R
import com.standin.engraver.Engraver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlueScanMainActivityTest {

    @Test
    fun tapOnTheFoundEngraverConnectsIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Robolectric.buildService(BlueL2Service::class.java).create()
        val activity = Robolectric.buildActivity(BlueScanMainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.bluetooth_scan_list)
        fun row(): View {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            return list.getChildAt(0)
        }
        waitUntil { list.adapter!!.itemCount > 0 }
        assertTrue(row().findViewById<TextView>(R.id.device_name).text.contains(Engraver.SPP_ADDRESS))

        row().findViewById<View>(R.id.ll_blue).performClick()
        waitUntil { BlueOperateShearData.blueIsConnect(Engraver.SPP_ADDRESS) && BlueOperateShearData.deviceMap[Engraver.SPP_ADDRESS]?.tag == 1 }
        assertEquals(2, BlueOperateShearData.blueModule)
        assertEquals(activity.getString(R.string.bluetooth_ft_connected), row().findViewById<TextView>(R.id.device_flag).text)
    }
}
