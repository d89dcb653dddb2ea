/*
 * Robolectric tests of the consent screens. The first test checks the agreement box on the
 * safety-warning screen: it cannot be ticked until the policy screen has been started, and once
 * ticked the agree button opens the home screen. The second test checks the privacy dialog on the
 * start screen: ticking its radio button sets the agreement flag in SpUtils, and refusing clears
 * that flag again and finishes the activity.
 */
package com.galtenix.policy.ui

import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galtenix.base.sharedpre.SpUtils
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.commonui.agreement.AgreementAgreeToChoose
import com.galtenix.homepage.ui.AppMainActivity
import com.galtenix.policy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SafetyWarningActivityTest {

    @Test
    fun boxTicksOnlyOnceTheAgreementHasOpenedThenAgreeOpensHome() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked right away.
        val activity = Robolectric.buildActivity(SafetyWarningActivity::class.java).setup().get()
        val box = activity.findViewById<AgreementAgreeToChoose>(R.id.mCheckBox).mUiCheckBox
        box.performClick()
        // A click made before the agreement screen has been started must leave the box unticked.
        assertFalse(box.isChecked)

        // the tip closes after 3 s and opens the agreement, which unlocks the box
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The wait above only peeks, so the intent stays queued; nextStartedActivity takes it off
        // the queue, so the check after the agree click sees only the intent that click starts.
        assertEquals(PolicyMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        box.performClick()
        assertTrue(box.isChecked)
        activity.findViewById<TextView>(R.id.tv_agree).performClick()
        assertEquals(AppMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun refusingThePrivacyDialogAfterTickingTheBoxStoresNoConsent() {
        val activity = Robolectric.buildActivity(PolicyStartActivity::class.java).setup().get()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("mDialog") != null }
        // The dialog's views are not in the activity's view tree, so they are looked up in the
        // dialog that requireDialog returns.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("mDialog") as DialogFragment).requireDialog()
        dialog.findViewById<RadioButton>(R.id.mRadioButton).performClick()
        assertTrue(SpUtils.getUserIsAgree(activity))
        dialog.findViewById<TextView>(R.id.tvRefuse).performClick()
        // Refusing must undo the flag that the tick set at the line above.
        assertFalse(SpUtils.getUserIsAgree(activity))
        assertTrue(activity.isFinishing)
    }
}
