package com.galtenix.homepage.service

import androidx.recyclerview.widget.RecyclerView
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.homepage.R
import com.galtenix.homepage.ui.AppMainActivity
import com.galtenix.l1.hiprint.RNMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After app start, the home page facade finds HomePageServiceImpl by its route and opens the home screen. */
@RunWith(RobolectricTestRunner::class)
class HomePageServiceImplTest {

    @Test
    fun homePageFacadeOpensTheHomeScreenWithItsFourItems() {
        val main = Robolectric.buildActivity(RNMainActivity::class.java).setup().get()
        HomePageImpl.startHomePageMainAct(main)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AppMainActivity::class.java.name, intent.component!!.className)
        val home = Robolectric.buildActivity(AppMainActivity::class.java, intent).setup().get()
        assertEquals(4, home.findViewById<RecyclerView>(R.id.recy).adapter!!.itemCount)
    }
}
