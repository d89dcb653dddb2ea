package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.hiprint.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SizeSettingFragGcodeTest {

    @Test
    fun chosenGCodeShowsItsOutlineAndSize() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A 40 x 20 mm rectangle.
        val file = File(host.cacheDir, "rect.gcode")
        file.writeText("G21\nG90\nG0 X0 Y0\nG1 X40 Y0\nG1 X40 Y20\nG1 X0 Y20\nG1 X0 Y0\n")
        SizeSettingFragGcode.mGCodeTransferData = GCodeTransferData(file.absolutePath, "rect.gcode")

        val frag = SizeSettingFragGcode.getFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("rect.gcode", frag.requireView().findViewById<TextView>(R.id.tvFileName).text.toString())
        assertEquals(40, AppShareData.cavingSize.x)
        assertEquals(20, AppShareData.cavingSize.y)
        assertNotNull(frag.requireView().findViewById<ImageView>(R.id.ivBmpSize).drawable)
    }
}
