package com.galtenix.l1.hiprint

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galtenix.stubserver.StubServer
import com.galtenix.welcomepage.ui.StartingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the program as a user does: the application from the manifest, then the launcher
 * activity, then every activity that a screen starts. Each screen's class and visible texts are
 * printed and a PNG of it is saved under target/screens (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    @Test
    fun launcherStartsTheReactMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The application comes from the manifest, as on a device.
        assertTrue(app is RNApp)
        val screens = tour(Intent(app, StartingActivity::class.java))
        assertEquals(StartingActivity::class.java, screens[0].javaClass)
        // The launcher screen comes first and hands over to the React main screen.
        assertEquals(RNMainActivity::class.java, screens[1].javaClass)
    }

    companion object {
        /** Launches [first] and follows the activities it starts; returns the screens shown. */
        fun tour(first: Intent, maxScreens: Int = 6): List<Activity> {
            StubServer.start() // the app's server, at the root URL that surefire's hiprint.server sets
            val app = RuntimeEnvironment.getApplication()
            val shown = ArrayList<Activity>()
            var next: Intent? = first
            while (next != null && shown.size < maxScreens) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(cls, next).setup().get()
                // screens that start the next one from a timer (the splash) need real time to pass
                repeat(30) {
                    // Sleeps only while nothing has been started; once something is, the remaining
                    // rounds do nothing. This caps the wait at about 3 s per screen.
                    if (shadowOf(app).peekNextStartedActivity() == null) {
                        Thread.sleep(100)
                        shadowOf(Looper.getMainLooper()).idle()
                    }
                }
                show(activity, shown.size)
                shown += activity
                // Pops the first activity started since; null ends the tour.
                next = shadowOf(app).nextStartedActivity
            }
            return shown
        }

        /**
         * Prints the screen's visible texts. The PNG is made only when the root has a size, since
         * createBitmap rejects a width or height of 0.
         */
        fun show(activity: Activity, index: Int) {
            val root = activity.window.decorView
            val texts = ArrayList<String>()
            collectTexts(root, texts)
            println("SCREEN ${index + 1}: ${activity.javaClass.name}")
            println("  texts: $texts")
            if (root.width > 0 && root.height > 0) {
                // Robolectric's default (legacy) graphics keep a bitmap's pixels but draw nothing
                // on a Canvas, so the screen is painted as blocks: backgrounds, images, text lines.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                paint(root, bitmap, 0, 0)
                // Numbered from 1 and relative to the working directory, e.g.
                // target/screens/1_StartingActivity.png.
                val file = File("target/screens/${index + 1}_${activity.javaClass.simpleName}.png")
                file.parentFile!!.mkdirs()
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("  saved: $file")
            }
        }

        /**
         * Skips views that are not VISIBLE, together with their children. x and y become root
         * coordinates by adding each view's left and top, and children are shifted by the parent's
         * scroll.
         */
        private fun paint(view: View, bitmap: Bitmap, parentX: Int, parentY: Int) {
            if (view.visibility != View.VISIBLE) return
            val x = parentX + view.left
            val y = parentY + view.top
            (view.background as? ColorDrawable)?.let { fill(bitmap, x, y, view.width, view.height, it.color) }
            ((view as? ImageView)?.drawable as? BitmapDrawable)?.bitmap?.let {
                // An image is drawn as one block in the colour of its centre pixel.
                fill(bitmap, x, y, view.width, view.height, it.getPixel(it.width / 2, it.height / 2))
            }
            if (view is TextView && view.text.isNotBlank()) {
                // A text is drawn as a 4 px bar centred on the view, half the text size wide per
                // character and capped at the view width. For example, 10 characters at 40 px is
                // 200 px.
                val width = minOf(view.width, view.text.length * view.textSize.toInt() / 2)
                fill(bitmap, x + view.paddingLeft, y + view.height / 2 - 2, width, 4, view.currentTextColor)
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) {
                paint(view.getChildAt(i), bitmap, x - view.scrollX, y - view.scrollY)
            }
        }

        private fun fill(bitmap: Bitmap, x: Int, y: Int, w: Int, h: Int, color: Int) {
            // Clipped to the bitmap, so views lying partly off screen do not make setPixel throw.
            for (px in maxOf(x, 0) until minOf(x + w, bitmap.width)) {
                for (py in maxOf(y, 0) until minOf(y + h, bitmap.height)) bitmap.setPixel(px, py, color)
            }
        }

        private fun collectTexts(view: View, out: MutableList<String>) {
            // Same visibility rule as paint, so only the texts that are painted are listed.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
        }
    }
}
