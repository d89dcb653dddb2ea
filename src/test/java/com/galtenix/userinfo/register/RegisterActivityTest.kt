package com.galtenix.userinfo.register

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.galtenix.stubserver.StubServer
import com.galtenix.userinfo.R
import com.galtenix.userinfo.util.UserInfoSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A new user types an e-mail, asks for a code, types it and a password twice, and is registered. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    private fun idle() = repeat(20) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun userTypesTheMailedCodeAndAPasswordAndIsRegistered() {
        StubServer.start()
        val screen = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.tv_username).setText("new${System.nanoTime() % 100000}@example.com")
        screen.findViewById<View>(R.id.tv_send_code).performClick()
        idle()
        // the code the server mailed, as the app kept it from the reply
        val code = UserInfoSp.getUserInfoNumCode(screen)
        assertEquals(4, code.length)
        screen.findViewById<EditText>(R.id.tv_num_code).setText(code)
        screen.findViewById<EditText>(R.id.tv_password).setText("1234567") // cut to 6
        screen.findViewById<EditText>(R.id.tv_password2).setText("123456")
        screen.findViewById<View>(R.id.btn_sure).performClick()
        idle()
        assertTrue(screen.isFinishing)
    }
}
