/*
 * A Robolectric test of the Facebook sign-in on the login screen, run against StubServer. The
 * account comes from the system property hiprint.facebook.account as "id,name". Without the
 * property, the click gives no dialog and the activity stays open. With it, the flow goes through
 * a password dialog and then an e-mail binding dialog. There, a wrong code keeps the binding
 * dialog open, and the right code finishes the activity with a success toast. A server lookup by
 * the same user id then returns the bound e-mail. The @After hook clears the property, so later
 * tests start with no account.
 */
package com.galtenix.userinfo.login

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.galtenix.api.AwaitListener
import com.galtenix.api.fb.FaceBookFindData
import com.galtenix.api.fb.RequestFaceBook
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.stubserver.StubServer
import com.galtenix.userinfo.R
import com.galtenix.userinfo.util.UserInfoSp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @After
    fun signOut() {
        // System properties live for the whole JVM, so without this the account set in the test
        // would carry into the next test.
        System.clearProperty("hiprint.facebook.account")
    }

    /** No account: the sign-in is cancelled. With one: it is recorded on the server and binds an e-mail. */
    @Test
    fun facebookSignInRecordsTheAccountAndBindsAnEmail() {
        StubServer.start()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.ivFbLogin).performClick()
        // Running everything that the click posted to the main looper makes the two checks below
        // meaningful: no dialog appeared, and the activity did not finish.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(activity.isFinishing)

        // The id before the comma, 10042, is the userId looked up on the server at the end of the
        // test.
        System.setProperty("hiprint.facebook.account", "10042,Ann Lee")
        activity.findViewById<View>(R.id.ivFbLogin).performClick()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val password = ShadowAlertDialog.getLatestAlertDialog()
        password.findViewById<TextView>(R.id.tvPassword).text = "123456"
        // Both fields get the same value, so the passwords match and the positive button can move
        // on to the binding dialog.
        password.findViewById<TextView>(R.id.tvPassword2).text = "123456"
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waiting until the latest dialog is no longer the password dialog picks up the binding
        // dialog that replaces it.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != password }
        val bind = ShadowAlertDialog.getLatestAlertDialog()
        bind.findViewById<TextView>(R.id.etEmail).text = "ann.lee@example.com"
        bind.findViewById<TextView>(R.id.tvSendCode).performClick()
        // The sent code is read back from UserInfoSp, so the test can type the code without
        // receiving any mail.
        waitUntil { UserInfoSp.getUserInfoNumCode(activity).isNotEmpty() }
        // a wrong code keeps the dialog open for another try
        bind.findViewById<TextView>(R.id.tvNumCode).text = "x" + UserInfoSp.getUserInfoNumCode(activity)
        bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is still showing, which proves that the positive button did not dismiss it on
        // a wrong code.
        assertTrue(bind.isShowing)
        bind.findViewById<TextView>(R.id.tvNumCode).text = UserInfoSp.getUserInfoNumCode(activity)
        bind.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.user_fb_bind_email_success), ShadowToast.getTextOfLatestToast())

        val record = AwaitListener()
        RequestFaceBook.requestFbFindByUserId(hashMapOf("userId" to "10042"), record)
        // await blocks until the request answers; the record for user 10042 must hold the e-mail
        // that was bound above in its bingEmail field.
        assertEquals("ann.lee@example.com", (record.await().success as FaceBookFindData).data.bingEmail)
    }
}
