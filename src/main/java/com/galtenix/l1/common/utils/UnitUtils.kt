/*
 * Converts lengths between millimetres and inches at 25.4 mm per inch and logs each result. The
 * Float-returning variants turn the value into text with FormatUtils.format2f and parse that text
 * back, so their precision depends on that formatter.
 */
package com.galtenix.l1.common.utils

import com.galtenix.l1.common.log.LogUtil

object UnitUtils {


    /**
     * 英制
     */
    const val IMPERIAL_UNITS = "inch"

    /**
     * 公制
     */
    const val METRIC_SYSTEM = "mm"

    /**
     * 公制转换为英制
     */
    fun metricSystem2ImperialUnits(value: Int):Float{
        // Example: 100 mm gives 100 / 25.4 ≈ 3.937 before formatting.
        val str = FormatUtils.format2f(value/25.4f)
        LogUtil.i("metricSystem2ImperialUnits str:$str ",UnitUtils::class.java.simpleName)
        return str.toFloat()
    }

    /**
     * 公制转换为英制
     */
    fun metricSystem2ImperialUnits(value: Float):Float{
        val str = FormatUtils.format2f(value/25.4f)
        LogUtil.i("metricSystem2ImperialUnits str:$str ",UnitUtils::class.java.simpleName)
        return str.toFloat()
    }

    /**
     * 英制转公制
     */
    fun imperialUnits2MetricSystem(value: Int):Int{
        // Unlike the other variants, this one skips format2f. It multiplies in Double and
        // truncates toward zero, so 3 inches gives 76.2 and returns 76.
        val tmp = (value*25.4).toInt()
        LogUtil.i("metricSystem2ImperialUnits tmp:$tmp ",UnitUtils::class.java.simpleName)
        return tmp
    }

    fun imperialUnits2MetricSystem(value: Float):Float{
        // Example: 2.5 inches gives 63.5 before formatting.
        val tmp = value*25.4f
        val str = FormatUtils.format2f(tmp)
        LogUtil.i("metricSystem2ImperialUnits --value:$value --tmp:$tmp --str:$str",UnitUtils::class.java.simpleName)
        return str.toFloat()
    }
}
