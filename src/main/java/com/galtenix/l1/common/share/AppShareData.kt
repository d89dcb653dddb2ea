/*
 * A process-wide singleton that holds the app's shared mutable state: device identity and version,
 * laser start coordinates, job flags, the bitmaps from each image-processing stage, preview points
 * and resolution labels. Every field is a plain var or val with no locking, so any caller reads
 * and writes the same values, which last until overwritten or the process ends. Two functions turn
 * a resolution value into a two-character hex string for Bluetooth commands. Both first check
 * whether deviceVersion falls in one of two ranges, and getPxHex then chooses one of two lookup
 * tables.
 */
package com.galtenix.l1.common.share

import android.graphics.Bitmap
import android.graphics.Point
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.views.CoordinateDataAll

/**
 * @desc AppShareData
 */
object AppShareData {

    /**
     * The default of 10f goes with the "1K" label below, which equals resolvingPower10. In
     * getPxHex, 10f maps to "07" for versions in the 650/6500 ranges and to "04" otherwise.
     */
    var resolvingPower: Float = 10f
    var selectResolvingPower: String = "1K"

    var angle = 0
    var dirFlag = 0
    var rFlag = 0
    var printDir = 0
    var sFlag = 0
    var swFlag = 0
    var zFlag = 0
    var zFlagChange = false
    var carFlagDir = 0

    /**
     * 设备dpi
     * */
    var deviceDpi = "254"

    /**设备蓝牙地址*/
    var deviceAddress = ""

    /**
     * LB 雕刻数据起始点坐标
     */
    var xCoordinate: Float = 0f  //x
    var yCoordinate: Float = 0f //y
    // 左右上下进退刀指令
    var S_conn: Int = 0
    var R_conn: Int = 0
    var U_B_conn: Int = 0
    var CAR_conn: Int = 0
    // 是否初始化了碎片化数据总长度时候为0
    var initPrintData: Boolean = false
    // 碎片化数据文件名称
    var printDataName = "00000000"

    /**
     * LB 雕刻中数据
     * */
    var mCoordinateDataAll: CoordinateDataAll? = null
    // 0空闲  1G代码  2进行中  3暂停   4停止  5掉电保存
    var m_state = 0
    var gPwr = 0
    var laserType = 0
    // 是否反色
    var mInvert = 0
    var mInvert2 = 0
    var bluetoothConnectSuccess = 0
    // 图片处理数据
    var tmpBmp: Bitmap? = null
    //灰度处理后的图片
    var grayscaleBmp: Bitmap? = null
    // 抖动处理后的图片
    var ditheringBitmap: Bitmap? = null
    const val FLAVOR_TEST = "lasertest"
    const val FLAVOR_BIRD = "LaserPecker"
    const val deviceL3OffsetX = 50f
    const val deviceL3OffsetY = 200f
    const val deviceL3dOffsetY = 175f
    const val deviceC1OffsetX = 0f
    var deviceL4OffsetY = 0f
    //L3的第三轴Y坐标
    const val mThirdAxisY = 441f
    var normalGrayscale: Bitmap? = null
    var ditheringBitmapDisplay: Bitmap? = null
    var ditheringBitmapDisplay2: Bitmap? = null

    /**
     * 设备版本
     * */
    var deviceVersion = 0

    var urlTest = ""

    var mDitheringContrastValue: Double = 0.0
    var mDitheringBrightnessValue: Double = 0.0

    /**预览
     * 起始坐标*/
    val previewStartPoint: Point = Point(-1, -1)

    /**高级模式数据类型
     * 1.gcode
     * 2.nc
     * */
    var mDataType: Int = 1
    var gCodeFile: String = ""

    /**精细1 ,粗糙2*/
    var carvingType: Int = 1
    /**
     * This is the same kind of in-place mutable Point as previewStartPoint and also starts at (-1,
     * -1); cavingSize on the next line starts at (0, 0).
     */
    val previewStartPoint2: Point = Point(-1, -1)
    val cavingSize = Point(0, 0)
    var mFLAVOR = ""
    var viewDataSizeShort = ""
    var viewDataSizeLong = ""

    var mSizeSetting: SizeSetting? = null
    var isThirdPartyImportAct = false
    var unitConversion = "mm"
    // 雕刻文件名称
    var fileName = ""
    //圆柱直径
    var oBjDiameter = ""
    //华泰平台
    var sRepDir = 0
    //3d打印机类型
    var deviceModeTypeByC1 = 0
    //是否聚焦 箭头控制
    var laserEtHasFocus = false

    //图片质量
    var bmpPrintDataMode = "2"
    //雕刻素材
    var printMaterialKey = "custom"

    //加载蓝牙服务成功
    var bleSupport = true

    //素材基准宽
    var sizeBaseW = 100

    //素材基准高
    var sizeBaseH = 100

    //4K分辨率
    const val resolvingPower40 = "4K"

    //8K分辨率
    const val resolvingPower80 = "8K"

    //1.0K分辨率
    const val resolvingPower10 = "1K"

    //1.2K分辨率
    const val resolvingPower12 = "1.2K"

    //1.3K分辨率
    const val resolvingPower13 = "1.3K"

    //1.4K分辨率
    const val resolvingPower14 = "1.4K"

    //1.5K分辨率
    const val resolvingPower15 = "1.5K"

    //1.6K分辨率
    const val resolvingPower16 = "1.6K"

    //1.8K分辨率
    const val resolvingPower18 = "1.8K"

    //2K分辨率
    const val resolvingPower20 = "2K"

    //2.4K分辨率
    const val resolvingPower24 = "2.4K"

    /**根据速度转换为蓝牙 PX 值*/
    fun getPxHexPreview(resolvingPower: Float): String {
        // The result is set by deviceVersion alone. Because && binds tighter than ||, the test is
        // true for 650..699 or 6500..6599. For example, 680 returns "07", while 700 or 6600
        // returns "04".
        if (650 <= deviceVersion && deviceVersion < 700 || (6500 <= deviceVersion && deviceVersion < 6600)) {
            return "07"
        } else {
            return "04"
        }
    }

    /**根据速度转换为蓝牙 PX 值*/
    fun getPxHex(resolvingPower: Float): String {
        LogUtil.i("deviceVersion:${deviceVersion} --resolvingPower:${resolvingPower} ", "起始坐标")
        // This uses the same version-range test as getPxHexPreview. Versions in range use the
        // first table, and every other version, including the default 0, uses the second.
        if (650 <= deviceVersion && deviceVersion < 700 || (6500 <= deviceVersion && deviceVersion < 6600)) {
            // The when matches Float values exactly. 16.667f matches only that literal, so a
            // computed 50f / 3 (16.666666…) falls through to else and returns "04".
            return when (resolvingPower) {
                10f -> {
                    "07"
                }
                12.5f -> {
                    "06"
                }
                16.667f -> {
                    "05"
                }
                20f -> {
                    "04"
                }
                25f -> {
                    "03"
                }
                33.333f -> {
                    "02"
                }
                50f -> {
                    "01"
                }
                else -> {
                    "04"
                }
            }
        } else {
            // This table covers the remaining versions. For example, 13.33f returns "03" and 40f
            // returns "01", while any value not listed, such as 15f, returns "04".
            return when (resolvingPower) {
                5f -> {
                    "08";
                }
                8f -> {
                    "05";
                }
                10f -> {
                    "04";
                }
                13.33f -> {
                    "03"
                }
                20f -> {
                    "02"
                }
                40f -> {
                    "01"
                }
                else -> {
                    "04"
                }
            }
        }
    }
}
