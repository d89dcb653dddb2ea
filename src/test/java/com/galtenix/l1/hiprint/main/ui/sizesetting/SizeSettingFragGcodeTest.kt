/*
 * Tests the size-setting screens: SizeSettingFragGcode with a G-code file, SizeSettingMainActivity
 * fed by a SettingDataFormOther bus event, and SizeSettingFragBmp for input checks, stored sizes
 * and the beginner guide. Input reaches these screens through static fields (mGCodeTransferData,
 * SizeSettingFragBase.mBitmap, AppShareData) or through a LiveEventBus post. So each test sets the
 * field or posts the event first, and only then creates the fragment or activity. Fragments are
 * attached to a plain FragmentActivity with commitNow. The bitmap-fragment tests wait until mRy
 * holds two children before touching its edit fields.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SizeSetting
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.preview.PreviewFragActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SizeSettingFragGcodeTest {

    @Test
    fun chosenGCodeShowsItsOutlineAndSize() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A 40 x 20 mm rectangle.
        val file = File(host.cacheDir, "rect.gcode")
        // G21 selects millimetres and G90 absolute coordinates, so the moves run from (0,0) to
        // (40,20), which gives the 40 and 20 expected below.
        file.writeText("G21\nG90\nG0 X0 Y0\nG1 X40 Y0\nG1 X40 Y20\nG1 X0 Y20\nG1 X0 Y0\n")
        // Set before getFragment, so the fragment finds the file as soon as it is created.
        SizeSettingFragGcode.mGCodeTransferData = GCodeTransferData(file.absolutePath, "rect.gcode")

        val frag = SizeSettingFragGcode.getFragment()
        // commitNow attaches the fragment at once, and the idle then lets queued main-looper work
        // finish before the view is read.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("rect.gcode", frag.requireView().findViewById<TextView>(R.id.tvFileName).text.toString())
        // The outline's extent lands in the shared AppShareData.cavingSize, with x as width and y
        // as height.
        assertEquals(40, AppShareData.cavingSize.x)
        assertEquals(20, AppShareData.cavingSize.y)
        assertNotNull(frag.requireView().findViewById<ImageView>(R.id.ivBmpSize).drawable)
    }

    @Test
    fun aStraightDrawnLineOpensItsSizeSetting() {
        // One stroke of two points, from x 100 to x 400 on the same y, so it spans 300 pixels.
        val line = arrayListOf(arrayListOf(Point(100, 500), Point(400, 500)))
        // Posted before the activity exists, with type 3; the bitmap passed is only 1 by 1.
        LiveEventBus.get<SettingDataFormOther>("SettingDataFormOther").post(SettingDataFormOther(3, "line.cte",
            drawHand = DrawHandTransferData(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), line, 300, 0, 100, 500, 400, 500)))
        Robolectric.buildActivity(SizeSettingMainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // A width of 300 rather than 1 shows the screen built its own bitmap matching the line's
        // 300-pixel span.
        assertEquals(300, SizeSettingFragCoordinate.mDataAll!!.bitmap.width)
    }

    /** An image opened after a G-code job is engraved with the image carving type, not the G-code one. */
    @Test
    fun imageAfterAGCodeJobTakesTheImageCarvingType() {
        // Two lines of G-code are enough to send the activity down its G-code path.
        val gcode = File(RuntimeEnvironment.getApplication().cacheDir, "job.gcode").apply { writeText("G21\nG1 X10 Y10\n") }
        LiveEventBus.get<SettingDataFormOther>("SettingDataFormOther")
            .post(SettingDataFormOther(2, gCodeData = GCodeTransferData(gcode.absolutePath, "job.gcode")))
        // use closes the controller once setup is done, so the G-code screen is left before the
        // image is opened.
        Robolectric.buildActivity(SizeSettingMainActivity::class.java).use { it.setup() } // the G-code job, then left
        // Carving type 3 is what the G-code job leaves behind; the image launch below must
        // overwrite it with 1.
        assertEquals(3, AppShareData.carvingType)

        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        LiveEventBus.get<SettingDataFormOther>("SettingDataFormOther")
            .post(SettingDataFormOther(1, bmpData = BmpTransferData(bitmap)))
        Robolectric.buildActivity(SizeSettingMainActivity::class.java).setup()
        assertEquals(1, AppShareData.carvingType)
    }

    /** A width of only a decimal point asks for a size on preview instead of crashing. */
    @Test
    fun loneDecimalPointAsWidthAsksForASize() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fragment takes its image from this static field, so the field is set before the
        // fragment is created.
        SizeSettingFragBase.mBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        val frag = SizeSettingFragBmp.getSizeSettingFragBmp()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        // waitUntil keeps checking until mRy reports two children; the edit fields are used only
        // after that.
        waitUntil { frag.mRy?.childCount == 2 }

        // The height is a valid 20, so only the width can cause the prompt.
        frag.etViewSizeH.setText("20")
        frag.etViewSizeW.setText(".")
        frag.handlePreview()
        assertEquals(host.getString(R.string.size_input), ShadowToast.getTextOfLatestToast())
    }

    /** A stored size comes back with its own width and height. */
    @Test
    fun aStoredSizeFillsWidthAndHeight() {
        // Width "30" and height "20" differ, so the fields coming back swapped would fail the
        // assertions.
        AppShareData.mSizeSetting = SizeSetting("30", "20", true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SizeSettingFragBase.mBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        val frag = SizeSettingFragBmp.getSizeSettingFragBmp()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        waitUntil { frag.mRy?.childCount == 2 }

        assertEquals("30", frag.etViewSizeW.text.toString())
        assertEquals("20", frag.etViewSizeH.text.toString())
    }

    /** In the beginner guide, Back on the second step (Next lit) brings back the first, whose tap opens the preview. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun guideBackOnTheSecondStepShowsTheFirstAgain() {
        // Guide mode is switched on before the host is built and switched off at the end, so other
        // tests run without it.
        GuideUtil.guideViewStart()
        // visible() is added so the window's decor view, where the guide's Back control is looked
        // up, is attached.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        SizeSettingFragBase.mBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        val frag = SizeSettingFragBmp.getSizeSettingFragBmp()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
        waitUntil { frag.mRy?.childCount == 2 }

        frag.showGuideView2()
        // A function rather than a value, so every call searches the decor view afresh after Back
        // changes the guide.
        fun back() = host.window.decorView.findViewById<View>(R.id.guide_view_back)
        back().performClick()
        // Waits until a Back control exists again, which is when the first step is back on screen.
        waitUntil { back() != null }
        SizeSettingFragBmp.mGuide!!.dismiss(3) // as a tap on the lit item
        // peek leaves the intent in place for the assertion below, which takes it.
        waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(PreviewFragActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        GuideUtil.guideViewQuit()
    }
}
