package com.galtenix.devicesetting.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galtenix.devicesetting.R
import com.galtenix.devicesetting.data.SpDeviceSetting
import com.galtenix.l1.common.share.AppShareData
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
        // Set before setup: the switch text asserted below depends on it when the screen is built.
        AppShareData.zFlag = 1
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.zflag_open_tips_title), activity.findViewById<TextView>(R.id.my_switch6).text)
        val roller = activity.findViewById<View>(R.id.tvYuanZhu)
        // Checks that the roller option is visible and laid out, not just present in the layout.
        assertTrue(roller.isShown && roller.height > 0)

        roller.performClick()
        // Runs the work the click posted before the preference and the ViewModel are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, SpDeviceSetting.getUserSelectOption(activity))
        assertEquals(1, ViewModelProvider(activity).get(SettingActViewModel::class.java).zDir)
        // zFlag is shared state; put back to 0 so later tests start from it.
        AppShareData.zFlag = 0
    }
}
