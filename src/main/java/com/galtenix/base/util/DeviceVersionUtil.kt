/*
 * Turns the shared integer AppShareData.deviceVersion into a numeric family code, a family name
 * string, and a set of yes/no feature checks. Each check reads AppShareData at call time, so
 * results follow whatever version and flags are stored when it runs. Nothing is cached, and no
 * call order is required. Most families accept both a three-digit range and a four-digit range
 * (for example 350–399 and 3500–3599), and all ranges written with "until" exclude their upper
 * bound. Several feature checks also require one of zFlag, rFlag, sFlag or sRepDir to equal
 * exactly 1.
 */
package com.galtenix.base.util

import com.galtenix.l1.common.share.AppShareData

object DeviceVersionUtil {
    /**
     * The numeric codes fall into groups of sixteen: 16–19, 32–36, 48–51, 64 and 80. Only some of
     * them are returned by getDeviceType.
     */
    const val DEVICE_TYPE_UN_KNOW = 0 //未知设备类型
    const val DEVICE_TYPE_L1_ONE = 16 //L1一代类型
    const val DEVICE_TYPE_L1_TWO = 17
    const val DEVICE_TYPE_L1_THREE = 18
    const val DEVICE_TYPE_L1_THREE_TEST = 19
    const val DEVICE_TYPE_L2_ONE = 32 // L2
    const val DEVICE_TYPE_L2_TWO = 33 // L2N
    const val DEVICE_TYPE_L2_TWO_TEST = 34 // L2N
    const val DEVICE_TYPE_L2_TWO_TEST_PC = 35 // L2NPC
    const val DEVICE_TYPE_L2_TWO_TEST_USER = 36 // L2NUSER
    const val DEVICE_TYPE_L3_ONE = 48 // L3
    const val DEVICE_TYPE_L3_TWO = 49 // L3
    const val DEVICE_TYPE_L3_THREE = 50
    const val DEVICE_TYPE_L3_FOUR = 51
    const val DEVICE_TYPE_L1_Z_YT_ONE = 80 // Z1yt
    const val DEVICE_TYPE_L3_YT_ONE = 64

    //设备类型定义 L1
    const val DEVICE_TYPE_L1 = "deviceTypeL1"

    //L1yt
    const val DEVICE_TYPE_L1_YT = "deviceTypeL1Yt"

    //L1Z
    const val DEVICE_TYPE_L1_Z = "deviceTypeL1Z"

    //L1Z yt
    const val DEVICE_TYPE_L1_Z_YT = "deviceTypeL1ZYt"

    //L1ZPro
    const val DEVICE_TYPE_L1_Z_PRO = "deviceTypeL1ZPro"

    //L1Pro
    const val DEVICE_TYPE_L1_PRO = "deviceTypeL1Pro"

    //L2N
    const val DEVICE_TYPE_L2_N = "deviceTypeL2N"

    //HK L2
    const val DEVICE_TYPE_L2 = "deviceTypeL2"

    //L3
    const val DEVICE_TYPE_L3 = "deviceTypeL3"

    //L3 Max
    const val DEVICE_TYPE_L3_MAX = "deviceTypeL3Max"

    //C1
    const val DEVICE_TYPE_C1 = "deviceTypeC1"

    //C2
    const val DEVICE_TYPE_C2 = "deviceTypeC2"

    /**
     * The `when` branches take the first match, and none of the ranges overlap. For example, 1520
     * gives DEVICE_TYPE_L1_THREE_TEST, 5519 gives DEVICE_TYPE_L3_TWO, and 5520 gives
     * DEVICE_TYPE_UN_KNOW. Version 0 falls in the first range, so it yields DEVICE_TYPE_L1_ONE
     * rather than unknown. Negative values and gaps such as 400–549 yield unknown.
     */
    fun getDeviceType(version: Int = AppShareData.deviceVersion): Int {
        val deviceType = when (version) {
            in 0 until 150 -> {
                DEVICE_TYPE_L1_ONE
            }
            in 150 until 200 -> {
                DEVICE_TYPE_L1_THREE
            }
            in 1500 until 1600 -> {
                DEVICE_TYPE_L1_THREE_TEST
            }
            in 200 until 300 -> {
                DEVICE_TYPE_L1_TWO
            }
            in 300 until 350 -> {
                DEVICE_TYPE_L2_ONE
            }
            in 350 until 400 -> {
                DEVICE_TYPE_L2_TWO
            }
            in 550 until 600 -> {
                DEVICE_TYPE_L3_ONE
            }
            in 5500 until 5520 -> {
                DEVICE_TYPE_L3_TWO
            }
            in 4000 until 4100 -> {
                DEVICE_TYPE_L3_YT_ONE
            }
            in 4100 until 4200 -> {
                DEVICE_TYPE_L1_Z_YT_ONE
            }
            else -> DEVICE_TYPE_UN_KNOW
        }
        // This logs on every call, including calls made through the default argument.
        LogBase.logInfo("version:$version --deviceType:$deviceType")
        return deviceType
    }

    /**
     * 获取L1设备
     */
    fun isL1Device(): Boolean {
        // The range starts at 100, so versions 0–99 return false here, although getDeviceType maps
        // them to DEVICE_TYPE_L1_ONE.
        return AppShareData.deviceVersion in 100 until 150 || AppShareData.deviceVersion in 1000 until 1050
    }

    /**
     * 获取L1Z设备
     */
    fun isL1ZDevice(): Boolean {
        return AppShareData.deviceVersion in 150 until 200 || AppShareData.deviceVersion in 1500 until 1600
    }

    /**
     * 获取L1Pro设备
     */
    fun isL1ProDevice(): Boolean {
        return AppShareData.deviceVersion in 200 until 250 || AppShareData.deviceVersion in 2000 until 2050
    }

    /**
     * 获取L1Z pro 设备
     */
    fun isL1ZProDevice(): Boolean {
        return AppShareData.deviceVersion in 250 until 300 || AppShareData.deviceVersion in 2500 until 2600
    }

    /**
     * 获取L2 设备 香港的
     */
    fun isL2DeviceHk(): Boolean {
        // The four-digit range reaches 3499 here, but deviceType only names 3000–3049 as L2. A
        // version such as 3100 therefore passes this check while deviceType returns an empty
        // string.
        return AppShareData.deviceVersion in 300 until 350 || AppShareData.deviceVersion in 3000 until 3500
    }

    /**
     * 获取L2N 设备
     */
    fun isL2DeviceN(): Boolean {
        return AppShareData.deviceVersion in 350 until 400 || AppShareData.deviceVersion in 3500 until 3600
    }

    /**
     * 获取L3 测试设备
     */
    fun isL3DeviceTest(): Boolean {
        // This range covers 5500–5599 and includes all of isL3DeviceTest2's 5500–5510.
        return AppShareData.deviceVersion in 5500 until 5600
    }

    /**
     * L3Test设备
     */
    fun isL3DeviceTest2(): Boolean {
        // Only 5500–5510 pass, which is a narrower set than isL3DeviceTest.
        return AppShareData.deviceVersion in 5500 until 5511
    }

    /**
     * 获取L3 设备
     */
    fun isL3Device(): Boolean {
        return AppShareData.deviceVersion in 550 until 600
    }

    /**
     * 是否支持华泰平台
     */
    fun isSupportHuaTai(): Boolean {
        // These bounds match isL4Device exactly (650 until 700 is the same as 650..699).
        return AppShareData.deviceVersion in 650 until 700 || AppShareData.deviceVersion in 6500 until 6600
    }

    /**
     * 是否支持小车标定
     */
    fun isSupportCarFlag(): Boolean {
        // These bounds match isC1Device exactly.
        return AppShareData.deviceVersion in 700 until 750 || AppShareData.deviceVersion in 7000 until 7100
    }

    /**
     * 获取是否支持打印引擎方向设置
     */
    fun isSupportPrintDir(): Boolean {
        // Only chosen subranges pass. For example, 314 fails and 315 passes, 358 fails and 359
        // passes, 370–373 fail, 550–551 fail, and 5511–5512 fail.
        return (AppShareData.deviceVersion in 315 until 350 || AppShareData.deviceVersion in 359 until 370 || AppShareData.deviceVersion in 374 until 400
                || AppShareData.deviceVersion in 5509 until 5511 || AppShareData.deviceVersion in 5513 until 5550 || AppShareData.deviceVersion in 552 until 600)
    }

    /**
     * 获取镜像位置
     * */
    fun middleYByzFlag(): Float {
        // The value depends only on the L3 range 550–599. Test-range versions 5500–5599 get 441f.
        return if (isL3Device()) {
            400f
        } else {
            441f
        }

    }

    /**
     * 获取L4 L5 设备
     */
    fun isL4Device(): Boolean {
        return AppShareData.deviceVersion in 650..699 || AppShareData.deviceVersion in 6500..6599
    }

    /**
     * 获取C1设备
     */
    fun isC1Device(): Boolean {
        // This logs the raw version every time the check runs, including when it is called
        // indirectly from isNotSupportResolvingPower.
        LogBase.logInfo(" AppShareData.deviceVersion:${AppShareData.deviceVersion} ")
        return AppShareData.deviceVersion in 700 until 750 || AppShareData.deviceVersion in 7000 until 7100
    }

    /**
     * 获取C2设备
     */
    fun isC2Device(): Boolean {
        return AppShareData.deviceVersion in 750 until 800 || AppShareData.deviceVersion in 7500 until 7600
    }

    /**
     * 支持 雕刻机 左右摆
     */
    fun isSupportFlagZ(): Boolean {
        // The flag must equal 1 exactly; any other value, including 2, disables it. The family
        // list includes both L3 checks and isL4Device.
        return (isL2DeviceN() || isL2DeviceHk() || isL3DeviceTest() || isL3Device() || isL4Device()) && AppShareData.zFlag == 1
    }

    /**
     * 支持 雕刻机 左右摆
     */
    fun isSupportFlagZ2(): Boolean {
        // This is narrower than isSupportFlagZ because only the L4 family qualifies.
        return isL4Device() && AppShareData.zFlag == 1
    }

    /**
     * 支持 雕刻机 旋转
     */
    fun isSupportFlagR(): Boolean {
        return isL4Device() && (AppShareData.rFlag == 1)
    }

    /**
     * 支持 华泰平台
     */
    fun isSupportHuatai(): Boolean {
        return isL4Device() && AppShareData.sFlag == 1
    }

    /**
     * 支持 华泰平台 2
     */
    fun isSupportHuatai2(): Boolean {
        return isL4Device() && AppShareData.sRepDir == 1
    }

    /**
     * 支持安全模式
     */
    fun isSupportSafeMode(): Boolean {
        // L1 and L1Pro versions always pass. Other versions pass only inside the listed subranges.
        // For example, 313 fails and 314 passes, and 553 fails and 554 passes.
        return if (isL1Device() || isL1ProDevice()) {
            true
        } else AppShareData.deviceVersion in 314 until 350 || AppShareData.deviceVersion in 358 until 370 || AppShareData.deviceVersion in 373 until 400 ||
                AppShareData.deviceVersion in 554 until 600 || AppShareData.deviceVersion in 5509 until 5511 || AppShareData.deviceVersion in 5514 until 5600 || AppShareData.deviceVersion in 652 until 700 || AppShareData.deviceVersion in 6511 until 6600
    }

    /**
     *pc 主动对csb 的命令 不支持分辨率
     */
    fun isNotSupportResolvingPower(): Boolean {
        // Version 0 is named separately because it is outside isL1Device's 100–149 and 1000–1049
        // ranges. Without this term, 0 would count as supporting resolution.
        return isL1Device() || isL1ProDevice() || isC1Device() || AppShareData.deviceVersion == 0
    }

    /**
     * 是否是长景设备
     */
    fun isChangJingDevice(): Boolean {
        // The result is true for 550–599, 5500–5599, 650–699 and 6500–6599.
        return isL3Device() || isL3DeviceTest() || isL4Device()
    }

    /**
     * 支持数据压缩
     */
    fun supportCompressData(): Boolean {
        // This list is close to supportGcodeType2 but not the same. Here 314, 358, 5508 and
        // 5550–5599 fail, and no 25x/27x versions are included.
        return AppShareData.deviceVersion in 315 until 350 || AppShareData.deviceVersion in 359 until 370 || AppShareData.deviceVersion in 373 until 400
                || AppShareData.deviceVersion in 650 until 700 || AppShareData.deviceVersion in 6500..6599 || AppShareData.deviceVersion in 700 until 750 || AppShareData.deviceVersion in 7000..7099
                || AppShareData.deviceVersion in 550 until 600 || AppShareData.deviceVersion in 5509 until 5511 || AppShareData.deviceVersion in 5513 until 5550
    }

    /**
     * 支持Gcode2.0
     */
    fun supportGcodeType2(): Boolean {
        // The L1Z Pro part skips 270: 253–269 and 271–299 pass, but 270 and 250–252 fail. The
        // 5508–5599 range also reaches above isL3DeviceTest2's 5510 limit.
        return AppShareData.deviceVersion in 314 until 350 || AppShareData.deviceVersion in 358 until 370 || AppShareData.deviceVersion in 373 until 400
                || AppShareData.deviceVersion in 650 until 700 || AppShareData.deviceVersion in 6500..6599 || AppShareData.deviceVersion in 700 until 750 || AppShareData.deviceVersion in 7000..7099
                || AppShareData.deviceVersion in 550 until 600 || AppShareData.deviceVersion in 5508 until 5600 || AppShareData.deviceVersion in 253 until 270 || AppShareData.deviceVersion in 271 until 300
    }

    /**
     * 是否不支持小车
     */
    fun isNotSupportXiaoChe(): Boolean {
        // This covers the L3 ranges and the L4 ranges (550–599, 5500–5599, 650–699, 6500–6599).
        return AppShareData.deviceVersion in 550 until 600 || AppShareData.deviceVersion in 5500 until 5600
                || AppShareData.deviceVersion in 650 until 700 || AppShareData.deviceVersion in 6500..6599
    }

    /**
     * 是否不支持激光预览
     */
    fun isNotSupportLaserPreview(): Boolean {
        // The L4 ranges are not included here, unlike in isNotSupportXiaoChe.
        return AppShareData.deviceVersion in 550 until 600 || AppShareData.deviceVersion in 5500 until 5600
                || (isL1Device() || isL1ProDevice())
    }

    /**
     * 是否支持拖动预览
     */
    fun isSupportDragPreview(): Boolean {
        // This is the exact complement of the L1 and L1Pro ranges. Unknown versions such as 0
        // therefore return true.
        return !(isL1Device() || isL1ProDevice())
    }


    /**
     * 适用于L2
     */
    fun openRollL2(): Boolean {
        // The flag check applies after the family test, so a non-L2 device with zFlag 1 returns
        // false.
        return (isL2DeviceN() || isL2DeviceHk()) && AppShareData.zFlag == 1
    }

    /**
     * 适用于L3
     */
    fun openRollL3(): Boolean {
        // This covers 550–599 and 5500–5599, with zFlag required to be 1.
        return (isL3DeviceTest() || isL3Device()) && AppShareData.zFlag == 1
    }

    /**
     * 适用于L4
     */
    fun openRollL4(): Boolean {
        // Any one of rFlag, sFlag or zFlag equal to 1 is enough, unlike openRollL2 and openRollL3,
        // which only read zFlag.
        return isL4Device() && (AppShareData.rFlag == 1 || AppShareData.sFlag == 1 || AppShareData.zFlag == 1)
    }


    /**
     * 设备型号
     */
    fun deviceType(version: Int = AppShareData.deviceVersion): String {
        // Each branch lists a three-digit range and a four-digit range, and the ranges do not
        // overlap, so branch order does not change the result. The range 400–499 (and 4000–4099)
        // is named L1 YT, while getDeviceType returns unknown for 400–499. Unmatched versions such
        // as 500–549 or 3050–3499 are logged and return an empty string.
        return when (version) {
            in 100 until 150, in 1000 until 1050 -> {//L1
                DEVICE_TYPE_L1
            }
            in 200 until 250, in 2000 until 2050 -> {
                DEVICE_TYPE_L1_PRO
            }
            in 150 until 200, in 1500 until 1600 -> {//L1Z
                DEVICE_TYPE_L1_Z
            }
            in 250 until 300, in 2500 until 2600 -> {
                DEVICE_TYPE_L1_Z_PRO
            }
            in 300 until 350, in 3000 until 3050 -> {
                DEVICE_TYPE_L2
            }
            in 350 until 400, in 3500 until 3600 -> {
                DEVICE_TYPE_L2_N
            }
            in 400 until 500, in 4000..4099 -> {
                DEVICE_TYPE_L1_YT
            }
            in 4100 until 4200 -> {
                DEVICE_TYPE_L1_Z_YT
            }
            in 550 until 600, in 5500 until 5600 -> {
                DEVICE_TYPE_L3
            }
            in 650 until 700, in 6500 until 6600 -> {
                DEVICE_TYPE_L3_MAX
            }
            in 700 until 750, in 7000 until 7100 -> {
                DEVICE_TYPE_C1
            }
            in 750 until 800, in 7500 until 7600 -> {
                DEVICE_TYPE_C2
            }
            else -> {
                // Callers receive an empty string rather than null for an unrecognised version, so
                // they must check for emptiness.
                LogBase.logInfo("版本错误 version:$version ")
                ""
            }
        }
    }

}
