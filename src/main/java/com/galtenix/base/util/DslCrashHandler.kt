package com.galtenix.base.util

import android.content.Context
import com.galtenix.network.okhttp.interceptor.currentApplication
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 将时间戳转换为时间字符串
 *
 * @param pattern String 时间格式 （默认 yyyy-MM-dd HH:mm:ss）
 * @receiver Long 时间戳
 * @return String 时间字符串
 */
fun Long.toTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    // getDateInstance() is cast to SimpleDateFormat only to reuse its locale setup; applyPattern
    // then replaces the date-only pattern entirely.
    val dateFormat = SimpleDateFormat.getDateInstance() as SimpleDateFormat
    dateFormat.applyPattern(pattern)
    return dateFormat.format(Date(this))
}

/**
 * 轻量的SharePreferences存储数据，在初始化后随时使用
 *
 * @receiver String? SharePreferences的key
 * @param value String? 需要存储的数据
 */
fun String?.hawkPut(value: String?) {
    // Both helpers share the "crash.config" file; before currentApplication() returns non-null,
    // put silently does nothing and get yields null.
    currentApplication()?.getSharedPreferences("crash.config", Context.MODE_PRIVATE)?.apply {
        edit().apply {
            putString(this@hawkPut, value)
            // apply() writes asynchronously, so a read right after still sees the new value in
            // memory.
            apply()
        }
    }
}

/**
 * 轻量的SharePreferences获取数据，在初始化后随时使用
 *
 * @receiver String? SharePreferences的key
 * @param defValue String? 读取失败返回的数据
 * @return String? 读取的String，有可能为null
 */
fun String?.hawkGet(defValue: String? = null): String? =
    currentApplication()?.getSharedPreferences("crash.config", Context.MODE_PRIVATE)
        ?.getString(this, defValue)
