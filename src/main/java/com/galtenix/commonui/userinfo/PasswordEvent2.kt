/*
 * Declares the payload posted when the password popup closes.
 */
package com.galtenix.commonui.userinfo

data class PasswordEvent2(
    val dismiss: Boolean
)
