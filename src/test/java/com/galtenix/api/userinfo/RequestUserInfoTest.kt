/*
 * Drives the user-info requests against the local stub server. A code is fetched for a new phone
 * number and passed into registration, then two logins check that only the stored password is
 * accepted. Each request reports to its own AwaitListener, and await() blocks until that reply
 * arrives, so the steps run strictly one after another.
 */
package com.galtenix.api.userinfo

import com.galtenix.api.AwaitListener
import com.galtenix.api.userinfo.data.SMSCodeBean
import com.galtenix.api.userinfo.data.UserInfoLoginBean
import com.galtenix.api.userinfo.data.UserInfoRegisterBean
import com.galtenix.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestUserInfoTest {

    /**
     * JUnit makes a new instance for each test method, so the stub server is started again before
     * every test.
     */
    init {
        StubServer.start()
    }

    /** Register with the SMS code the server issued, then log in with the stored password. */
    @Test
    fun userRegistersWithIssuedCodeThenLogsIn() {
        // Takes a number unique to this run, so registration never meets a user the stub server
        // already holds from an earlier run.
        val phone = "138" + System.nanoTime() % 100000000
        val sms = AwaitListener()
        RequestUserInfo.requestPhoneSmsCode(hashMapOf("phone" to phone), sms)
        // The code is read from the SMS reply itself, so registration uses exactly what the server
        // issued.
        val code = (sms.await().success as SMSCodeBean).data.smsCode

        val register = AwaitListener()
        RequestUserInfo.requestRegister(hashMapOf("username" to phone, "password" to "123456",
                "registerDevice" to "ANDROID", "verificationCode" to code), register)
        assertEquals(10, (register.await().success as UserInfoRegisterBean).code)

        val wrong = AwaitListener()
        RequestUserInfo.requestUserLoginRecode(hashMapOf("username" to phone, "password" to "654321"), wrong)
        // Same username with a different password; the test expects 2005 here and 10 only for the
        // registered password below.
        assertEquals(2005, (wrong.await().success as UserInfoLoginBean).code)

        val login = AwaitListener()
        RequestUserInfo.requestUserLoginRecode(hashMapOf("username" to phone, "password" to "123456"), login)
        val bean = login.await().success as UserInfoLoginBean
        assertEquals(10, bean.code)
        // The username that comes back must equal the phone number used to register.
        assertEquals(phone, bean.data.username)
    }
}
