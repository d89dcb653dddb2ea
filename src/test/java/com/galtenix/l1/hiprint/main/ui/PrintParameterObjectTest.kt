package com.galtenix.l1.hiprint.main.ui

import com.galtenix.l1.common.share.AppShareData
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrintParameterObjectTest {

    /** Every material that an L3 test device offers for dithering at 1K carries a speed of at least 1. */
    @Test
    fun everyL3TestDitheringMaterialHasASpeed() {
        AppShareData.deviceVersion = 5500
        AppShareData.selectResolvingPower = "1K"
        AppShareData.carvingType = 2
        val rows = PrintParameterObject.getDeviceParma(RuntimeEnvironment.getApplication())
        AppShareData.deviceVersion = 0
        AppShareData.carvingType = 1
        assertTrue(rows.size > 1)
        rows.forEach { assertTrue(it.material, it.speed >= 1) }
    }
}
