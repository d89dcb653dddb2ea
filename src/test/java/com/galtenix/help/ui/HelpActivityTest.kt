/*
 * Checks that rows on the help and version screens are visible and start the expected screen or
 * intent. Each tap is read back through the activity's shadow.
 */
package com.galtenix.help.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galtenix.help.R
import com.galtenix.update.ui.AboutActivity
import com.galtenix.update.ui.UpdateActivity
import com.galtenix.update.ui.VersionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help and version menus: each row shows and opens what it names. */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    private fun tap(activity: Activity, view: View): Intent {
        // performClick also works on hidden views, so checking isShown and height > 0 makes a row
        // that is invisible or not laid out fail.
        assertTrue(view.isShown && view.height > 0)
        view.performClick()
        // nextStartedActivity removes the intent it returns, so each tap reads only its own
        // intent.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun helpRowsOpenQuestionsDialAndForum() {
        val activity = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        // The first child exists because setup() lays the activity out.
        val row = activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        assertEquals(CommonProblemActivity::class.java.name, tap(activity, row).component?.className)
        // Only the dial action is checked, not the number.
        assertEquals(Intent.ACTION_DIAL, tap(activity, activity.findViewById(R.id.rl1)).action)
        val forum = tap(activity, activity.findViewById(R.id.rl2))
        // The forum link must be exactly the URL in the string resource.
        assertEquals(activity.getString(R.string.help_official_forum_discussion_zone_http_net), forum.data.toString())
    }

    @Test
    fun versionRowsOpenAboutAndUpdate() {
        val activity = Robolectric.buildActivity(VersionActivity::class.java).setup().get()
        assertEquals(AboutActivity::class.java.name, tap(activity, activity.findViewById(R.id.ll_about)).component?.className)
        assertEquals(UpdateActivity::class.java.name, tap(activity, activity.findViewById(R.id.ll_update)).component?.className)
    }
}
