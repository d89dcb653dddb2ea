/*
 * Formats floats to a fixed number of decimals; for example, format2f(3.14159f) gives "3.14" and
 * format2f(2f, 0) gives "2".
 */
package com.galtenix.l1.common.utils

import java.util.Locale

object FormatUtils {

    fun format2f(value: Float, pointCount: Int = 2): String{
        return formatByRegular(value,"%.${pointCount}f")
    }

    /**
     * On the JVM this extension would compile to the same static signature as format2f(Float,
     * Int), so it is renamed to format2fOf to avoid the clash.
     */
    @JvmName("format2fOf")
    fun Float.format2f(pointCount: Int = 2): String = format2f(this, pointCount)

    /**
     * Locale.CHINA fixes the decimal separator to a dot whatever the device locale is.
     */
    fun formatByRegular(value: Float, format: String): String{
        return String.format(Locale.CHINA,format,value)
    }




}
