/*
 * Supplies the current wall-clock time in milliseconds since the Unix epoch.
 */
package com.galtenix.l1.common.utils

object TimeUtils {

    /**
     * 当前时间戳(毫秒)
     */
    @JvmStatic
    fun getTimeStamp(): Long = System.currentTimeMillis()
}
