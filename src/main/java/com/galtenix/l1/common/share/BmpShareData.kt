/*
 * Holds image-editing size limits, read as millimetres, as Point pairs: one minimum, one general
 * maximum, and per-device maximums. Each is a val, but its Point fields stay mutable.
 */
package com.galtenix.l1.common.share

import android.graphics.Point

/**
 * @desc BmpShareData
 */
object BmpShareData {
    /**图片编辑
     * 最小范围 毫米*/
    val dataMinRang = Point(1, 1)

    /**图片编辑
     * 最大范围 毫米*/
    val dataMaxRang = Point(100, 100)

    val dataMaxRangeByL1 = Point(100, 100)
    val dataMaxRangeByL2 = Point(100, 100)
    val dataMaxRangeByL3Max = Point(160, 120)
    val dataMaxRangeByL3Test = Point(90, 60)
    val dataMaxRangeByL3Test2 = Point(240, 160)
    val dataMaxRangeByL3 = Point(115, 80)

    val dataMaxRangeByL4 = Point(160, 120)
    val dataMaxRangeByC1 = Point(390, 450)

    //3D减材时的最大打印范围
    val dataMaxRange2ByC1 = Point(390, 450)
}
