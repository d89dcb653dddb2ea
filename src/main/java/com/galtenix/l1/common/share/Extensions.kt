/*
 * Holds package-level constants shared across the app: print modes, event-bus data types, service
 * transfer codes, carving types and resolution values. It also holds two pieces of shared state.
 * The shared bitmap helper and the preview power are each exposed as a Kotlin property and also as
 * explicit get and set functions, so Java callers see plain getter and setter names.
 */
package com.galtenix.l1.common.share

import com.galtenix.l1.common.bitmap.BitmapUtil
import com.galtenix.l1.common.log.LogUtil

const val BLUE_MODULE_ONE = 1
const val BLUE_MODULE_TWO = 2

const val BMP_PRINT_MODE_ONE = "1"
const val BMP_PRINT_MODE_TWO = "2"
const val BMP_PRINT_MODE_THREE = "3"
const val BMP_PRINT_MODE_FOUR = "4"
const val BMP_PRINT_MODE_FIVE = "5"
const val PRINT_PX_MAX = 1000

//传递数据类型
const val EVENT_BUS_TRANSFER_DATA_TYPE_BMP = 1
const val EVENT_BUS_TRANSFER_DATA_TYPE_G_CODE = 2
const val EVENT_BUS_TRANSFER_DATA_TYPE_DRAW = 3
const val EVENT_BUS_TRANSFER_DATA_TYPE_HISTORY = 4

//服务通信数据传输
const val TRANSFER_HANDLE_DATA = 0x1
const val TRANSFER_START = 0x02
const val TRANSFER_DATA = 0x03
const val TRANSFER_OVER = 0x04
const val TRANSFER_DATA_ERROR = 0x05
const val TRANSFER_DATA_STOP = 0x06

// dpi
const val DPI_BASE = 254f

const val BTN_ONCLICK_TIME = 1000
const val GUIDE_VIEW_BG_ALPHA = 155 // 0~255 - 0 is no shade
const val GUIDE_VIEW_PADDING = 0
const val GUIDE_VIEW_CORNER = 20

const val GUIDE_VIEW_OUTSIDE_TOUCHABLE = true
//雕刻类型
const val CARVING_TYPE_HEI_BAI = 1 // 黑白类型
const val CARVING_TYPE_DOU_DONG = 2 // 抖动
const val CARVING_TYPE_G_CODE = 3
const val CARVING_TYPE_ZUO_BIAO = 4 // 坐标
const val CARVING_TYPE_HUI_DU = 5 // 灰度
//测试数据
const val TEST_DATA = false
const val BMP_THRESHOLD = 0xF0

/***
 * 目录
 */
const val DIR_GLOBE_PIC = "laserpecker"
const val DIR_GLOBE_FILE = "laserpecker files"

/***
 * 公共处理图片工具
 */
@get:JvmName("bitmapUtil")
val bitmapUtil = BitmapUtil
/**
 * The property getter above is renamed on the JVM to bitmapUtil(), which frees the name
 * getBitmapUtil() for this function; without that rename the two would clash in bytecode.
 */
fun getBitmapUtil() = bitmapUtil

val REGISTRATION_FREE = LogUtil.debug
//分辨率
const val RESOLVING_L4_01 = 50.0f
const val RESOLVING_L4_02 = 33.333f
const val RESOLVING_L4_03 = 25.0f
const val RESOLVING_L4_04 = 20.0f
const val RESOLVING_L4_05 = 16.667f
const val RESOLVING_L4_06 = 12.5f
const val RESOLVING_L4_07 = 10.0f

const val RESOLVING_POWER_01 = 40.0f
const val RESOLVING_POWER_02 = 20.0f
const val RESOLVING_POWER_03 = 13.33f
const val RESOLVING_POWER_04 = 10.0f
const val RESOLVING_POWER_05 = 8.0f
const val RESOLVING_POWER_08 = 5.0f
const val RESOLVING_POWER_14 = 14.0f
const val RESOLVING_POWER_15 = 15.0f

const val TRIAL_ACCOUNT = "demo.account@example.com"
const val TRIAL_PASSWORD = "<TRIAL_PASSWORD>"
const val TRIAL_PASSWORD_HEX = "<TRIAL_PASSWORD_HEX>"
/**
 * Two days in milliseconds: 24 * 60 * 60 * 1000 * 2 = 172,800,000, which still fits in an Int.
 */
const val TRIAL_DURATION = 24 * 60 * 60 * 1000 * 2

/**
 * Mutable global preview power, starting at 1. Its JVM accessors are renamed to previewPower() and
 * previewPower(int) so that the explicit getPreviewPower and setPreviewPower below do not clash
 * with them; all of them read and write this one field.
 */
@get:JvmName("previewPower")
@set:JvmName("previewPower")
var previewPower = 1 // 预览激光功率
fun getPreviewPower() = previewPower
fun setPreviewPower(power: Int) {
    previewPower = power
}
