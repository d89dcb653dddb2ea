package com.galtenix.bluetooth.datas

import android.graphics.Point

/**
 * 连续预览的贴图功能
 */
data class DeviceAdData(
    /** 坐标点信息 */
    val pointArray: ArrayList<Point>,
    /** 自定义数据 */
    val custom: String,
)
