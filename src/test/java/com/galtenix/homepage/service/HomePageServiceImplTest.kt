/*
 * Opens the home screen through the HomePageImpl facade from a running RNMainActivity, then checks
 * its item list and banner. For the banner, the stub server is given two images before the screen
 * opens. The test then idles the main looper until the banner has loaded both.
 */
package com.galtenix.homepage.service

import android.graphics.Bitmap
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.homepage.R
import com.galtenix.homepage.ui.AppMainActivity
import com.galtenix.l1.hiprint.RNMainActivity
import com.galtenix.stubserver.StubServer
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/** After app start, the home page facade finds HomePageServiceImpl by its route and opens the home screen. */
@RunWith(RobolectricTestRunner::class)
class HomePageServiceImplTest {

    private fun openHome(): AppMainActivity {
        val main = Robolectric.buildActivity(RNMainActivity::class.java).setup().get()
        HomePageImpl.startHomePageMainAct(main)
        // The facade starts the screen from main, so the intent is taken from main's shadow.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AppMainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AppMainActivity::class.java, intent).setup().get()
    }

    @Test
    fun homePageFacadeOpensTheHomeScreenWithItsFourItems() {
        val home = openHome()
        // The home list must hold exactly four items.
        assertEquals(4, home.findViewById<RecyclerView>(R.id.recy).adapter!!.itemCount)
    }

    @Test
    fun homeScreenShowsTheBannersTheServerHolds() {
        // Encodes a 46 × 20 PNG in memory; both banners share these bytes.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(46, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // The banners are added before openHome, so the home screen's request already finds them.
        StubServer.start().apply {
            addBanner("one.png", png, "", 0, 0, 0)
            addBanner("two.png", png, "", 0, 0, 0)
        }
        val banner = openHome().findViewById<Banner<*, *>>(R.id.banner)
        // Polls for about 5 s, sleeping only while fewer than two banners are loaded.
        repeat(50) {
            if (banner.realCount < 2) Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, banner.realCount)
        // A height above 0 shows the banner was laid out with room, not only filled with data.
        assertTrue(banner.viewPager2.height > 0)
    }
}
