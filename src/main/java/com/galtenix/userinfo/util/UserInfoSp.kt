/*
 * Stores one code string in a private shared-preferences file and reads it back, returning an
 * empty string when nothing was stored. apply writes to disk in the background, but a read right
 * after a set already sees the new value.
 */
package com.galtenix.userinfo.util

import android.content.Context

/**
 * 账号相关的本地存储: 服务器发来的验证码, 供本地校验
 */
object UserInfoSp {
    private const val SP_FILE = "spUserInfoCode"
    private const val USER_INFO_NUM_CODE = "userInfoNumCode"

    fun setUserInfoNumCode(context: Context, code: String) {
        context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putString(USER_INFO_NUM_CODE, code).apply()
    }

    /** 未存过时为 "" */
    fun getUserInfoNumCode(context: Context): String =
        context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getString(USER_INFO_NUM_CODE, "") ?: ""
}
