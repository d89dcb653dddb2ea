/*
 * Registers a new account against StubServer, starting from the login screen. The register screen
 * is reached through the login screen's register link. The code the server sends is read back from
 * UserInfoSp and typed in with matching passwords. Once the register screen finishes, the resumed
 * login screen is expected to log in and show the success toast.
 */
package com.galtenix.userinfo.register

import android.widget.TextView
import com.galtenix.bluetooth.server.waitUntil
import com.galtenix.stubserver.StubServer
import com.galtenix.userinfo.R
import com.galtenix.userinfo.login.LoginActivity
import com.galtenix.userinfo.util.UserInfoSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    /** From the login screen: register with the e-mail code the server sent, then log in with it. */
    @Test
    fun userRegistersWithTheSentCodeThenLogsIn() {
        StubServer.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().findViewById<TextView>(R.id.tvRegister).performClick()
        val activity = Robolectric.buildActivity(RegisterActivity::class.java,
                shadowOf(login.get()).nextStartedActivity).setup().get()
        activity.findViewById<TextView>(R.id.tv_username).setText("ann@example.com")
        activity.findViewById<TextView>(R.id.tv_send_code).performClick()
        // The code is taken from what the app stored, not from a mail; the test waits until one is
        // there.
        waitUntil { UserInfoSp.getUserInfoNumCode(activity).isNotEmpty() }
        activity.findViewById<TextView>(R.id.tv_num_code).setText(UserInfoSp.getUserInfoNumCode(activity))
        activity.findViewById<TextView>(R.id.tv_password).setText("123456")
        activity.findViewById<TextView>(R.id.tv_password2).setText("123456")
        activity.findViewById<TextView>(R.id.btn_sure).performClick()
        // The register screen finishing is what the test takes as a completed registration.
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)

        login.pause().resume() // back on the login screen, which fills in the new account
        login.get().findViewById<TextView>(R.id.btnLogin).performClick()
        waitUntil { login.get().isFinishing }
        assertEquals(login.get().getString(R.string.user_login_success), ShadowToast.getTextOfLatestToast())
    }
}
