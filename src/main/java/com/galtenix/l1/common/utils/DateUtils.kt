/*
 * Formats the current time, or a given date, as text in several fixed patterns, using the default
 * time zone and locale.
 */
package com.galtenix.l1.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Holds no state, and every method builds a new SimpleDateFormat on each call, so no formatter is
 * shared between calls.
 */
class DateUtils {

    /**
     * 获取当前年
     */
    fun getCurrentYear(): Int {
        val Date = Date()
        val cal = Calendar.getInstance()
        cal.time = Date
        return cal[Calendar.YEAR]
    }

    /**
     * 获取当前日期时间yyyy-MM-dd HH:mm:ss
     */
    fun getCurrentDatetime(): String {
        val dtf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return dtf.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取指定日期时间yyyy-MM-dd HH:mm:ss
     */
    fun getCurrentDatetime(date: Date): String {
        val dtf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return dtf.format(date)
    }

    /**
     * 获取当前时间HH:mm:ss
     */
    fun getCurrentTime(): String {
        val dtf = SimpleDateFormat("HH:mm:ss")
        return dtf.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取当前月日时间MM-dd HH:mm:ss
     */
    fun getCurrentMonthDayTime(): String {
        // HH is a 24-hour field, so an afternoon hour prints as a value from 12 to 23.
        val dtf = SimpleDateFormat("MM-dd HH:mm:ss")
        return dtf.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取当前日期yyyy-MM-dd
     */
    fun getCurrentDate(): String {
        val dtf = SimpleDateFormat("yyyy-MM-dd")
        return dtf.format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取当前月日MM-dd
     */
    fun getCurrentMonthDay(): String {
        val dtf = SimpleDateFormat("MM-dd")
        return dtf.format(Date(System.currentTimeMillis()))
    }

}
