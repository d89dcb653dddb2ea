/*
 * Builds strings of random decimal digits.
 */
package com.galtenix.l1.common.utils

object RandomUtils {


    // 生成指定位数的随机数字字符串
    fun getRandomByBit(bit: Int = 1): String {
        var ret = ""
        bit.let {
            for (index in 0 until bit) {
                ret += (Math.random() * 10).toInt()
            }
        }
        return ret
    }




}
