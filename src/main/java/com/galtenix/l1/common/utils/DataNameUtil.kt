/*
 * Builds a short hex name from six digits of the current timestamp and skips any name whose hex
 * text contains AABB by waiting for the timestamp to change.
 */
package com.galtenix.l1.common.utils

import com.galtenix.l1.common.dataconvert.ConvertDataUtil
import com.galtenix.l1.common.log.LogUtil

class DataNameUtil {

    private var dataCount = 8

    /**
     * Each read calls getDataName() again, so two reads can give different names, and a read may
     * block while the timestamp moves on.
     */
    val dataName: String
        @JvmName("dataName") get() = getDataName()

    /**
     * 获取数据名称
     */
    fun getDataName(): String {
        val timestamp = TimeUtils.getTimeStamp()
        val dateTime = timestamp.toString()
        // Takes characters 5 through 10, so the timestamp text must be at least 11 characters
        // long; for example "1700000123456" gives "001234", which parses to 1234.
        val formatDataTime = dateTime.substring(5,11)
        val dataName = Integer.parseInt(formatDataTime)
        // ConvertDataUtil converts the number at width 4, and all spaces are removed before the
        // check below.
        val dataNameHex: String = ConvertDataUtil.intToHex(dataName,4).replace(" ", "")
        LogUtil.i("dataName:$dataName --dataNameHex:$dataNameHex", "DataNameUtil")
        if (dataNameHex.contains("AABB")) {
            // Spins, yielding the thread, until those six digits change, because retrying at once
            // would rebuild the same rejected name; the recursive call then repeats the whole
            // check.
            while (TimeUtils.getTimeStamp().toString().substring(5,11) == formatDataTime) {
                Thread.yield()
            }
            return getDataName()
        }
        return dataNameHex
    }


}
