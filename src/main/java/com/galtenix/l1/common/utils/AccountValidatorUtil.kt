/*
 * Checks whole strings against a mobile-number pattern and an email pattern; Pattern.matches
 * requires the entire input to match, not just a part of it.
 */
package com.galtenix.l1.common.utils

import java.util.regex.Pattern

object AccountValidatorUtil {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private const val REGEX_MOBILE = "^1[3-9]\\d{9}$"
    private const val REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"

    /** 是否手机号 */
    @JvmStatic
    fun isMobileNO(mobile: String): Boolean = Pattern.matches(REGEX_MOBILE, mobile)

    /** 是否邮箱 */
    @JvmStatic
    fun isEamilNO(email: String): Boolean = Pattern.matches(REGEX_EMAIL, email)
}
