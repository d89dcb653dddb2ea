/*
 * Tests SettingActivity under Robolectric, with AppShareData.zFlag set to 1 before each activity
 * is built. Results are read back through SpDeviceSetting, the activity's own SettingActViewModel
 * and the HttpLogBean entries returned by collect. Each test idles the main looper after acting,
 * so work queued on it runs before the assertions.
 */
package com.galtenix.devicesetting.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.bluetooth.server.collect
import com.galtenix.devicesetting.R
import com.galtenix.devicesetting.data.SpDeviceSetting
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.network.okhttp.interceptor.HttpLogBean
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun heightAxisOnShowsTheWorkSurfaceAndRollerSetsZDir() {
        // The flag is set before setup so the first layout already reflects it, and it is put back
        // to 0 at the end for later tests.
        AppShareData.zFlag = 1
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.zflag_open_tips_title), activity.findViewById<TextView>(R.id.my_switch6).text)
        val roller = activity.findViewById<View>(R.id.tvYuanZhu)
        // isShown is true even for a view of zero size, so the height check also proves the roller
        // was laid out.
        assertTrue(roller.isShown && roller.height > 0)

        roller.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, SpDeviceSetting.getUserSelectOption(activity))
        // ViewModelProvider(activity) returns the instance the activity already holds, so this
        // reads the zDir the click wrote.
        assertEquals(1, ViewModelProvider(activity).get(SettingActViewModel::class.java).zDir)
        AppShareData.zFlag = 0
    }

    /** The device's own settings, all of them, go back with the order that its remote-off reply sets off. */
    @Test
    fun aReplyThatTurnsTheRemoteOffSendsTheDevicesSettings() {
        AppShareData.zFlag = 1
        Robolectric.buildActivity(SettingActivity::class.java).setup()
        // sent is read only after the reply, so it is created before the post in order to include
        // the order the reply sets off.
        val sent = collect(HttpLogBean.KEY, HttpLogBean::class.java)
        LiveEventBus.get<CheckSettingStateOrder>("CheckSettingStateOrder")
            .post(CheckSettingStateOrder("", "0D", 0, 0, 0, 0, 0, 0, zFlag = 0, sRepDir = 1, carFlagDir = 1))
        shadowOf(Looper.getMainLooper()).idle()

        // Building the expected order through the app's own builder keeps the check independent of
        // the log's text format; sRepDir and carFlagDir of 1 match the values carried by the
        // posted reply.
        val expected = BlueToothHelp.order.settingParameterOrder(0, 0, 0, 0, keyView = 0, sRepDir = 1, carFlagDir = 1, custom = "2A", autoSend = false)
        assertEquals(expected.toString(), sent.last { it.log.contains("from='2A'") }.log)
    }
}
