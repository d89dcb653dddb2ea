package com.galtenix.core.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user that JavaScript hands over is kept (hawk on SharedPreferences) past the model. */
@RunWith(RobolectricTestRunner::class)
class AppModelTest {

    @Test
    fun cacheData_userIsReadBackByANewModel() {
        AppModel().cacheData("user", mapOf("account" to "a@example.com", "userId" to "42", "token" to "t1"))

        // A new instance must read the user back from storage, not from the first model.
        val later = AppModel()
        assertEquals("42", later.userId)
        assertEquals("a@example.com", later.userName)
        assertTrue(later.isRNUserLogin)
    }
}
