// Stand-in for com.angcyo.library.utils (com.angcyo library module): file names from the time,
// and facts about the device.
package com.angcyo.library.utils

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**A file name made of the current time in [pattern], followed by [suffix]*/
fun fileNameTime(pattern: String = "yyyy-MM-dd_HH-mm-ss-SSS", suffix: String = ""): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date()) + suffix

object Device {
    fun getApi(): Int = Build.VERSION.SDK_INT

    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
