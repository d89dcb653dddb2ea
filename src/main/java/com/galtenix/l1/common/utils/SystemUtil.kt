/*
 * Reads device, locale and clock values from Android framework APIs through a stateless singleton,
 * querying the system on every call, so nothing is cached.
 */
package com.galtenix.l1.common.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * @description: 获取系统相关信息
 */
object SystemUtil {

    fun getIMEI(act: Activity):String?{
        return try {
            (act.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
        } catch (e: SecurityException) {
            // Null here means the telephony lookup threw SecurityException, so callers must handle
            // a missing identifier.
            null
        }
    }

    /**
     * A getter-only property, so each read returns a fresh timestamp.
     */
    val getSystemTime: Long
        get() = System.currentTimeMillis()

    fun getSystemLanguage(): String = Locale.getDefault().language

    fun getSystemLanguageList(): Array<Locale> = Locale.getAvailableLocales()

    fun getSystemVersion(): String = Build.VERSION.RELEASE

    fun getSystemModel(): String = Build.MODEL

    fun getDeviceBrand(): String = Build.BRAND
}
