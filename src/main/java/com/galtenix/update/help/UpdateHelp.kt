/*
 * Maps the device version held in AppShareData to the name of the upgrade file to fetch, and
 * reports whether that version lies in the 300..369 rollback ranges. The selector logs the
 * version, then tests inclusive ranges in a fixed order and returns the constant for the first
 * match, with FILE_NAME_OTA_L2 as the fallback. The rollback flag changes the answer only for
 * version 3102 and the 300..369 ranges.
 */
package com.galtenix.update.help

import android.content.Context

import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.update.constants.*

object UpdateHelp {
    /**
     * 其余版本号，取L2
     * 版本号大于等于300小于350，取L2_1
     * 版本号大于等于350小于370，取L2_2
     * 版本号大于等于370小于400，取L2_3
     * 版本号大于等于300小于350，取用抗衰服务
     * 版本号大于等于350小于370，取用国民服务
     * 含特殊版本
     * 版本号大于等于1500小于1600，取用OTA_L1_Z_N32_PRO_H
     *
     * 版本号大于等于5500小于5511
     * 版本号大于等于5511小于5600
     * 版本号大于等于550小于600
     *
     * 版本号大于等于650小于700
     *
     * 版本号大于等于6500小于6509
     * 版本号大于等于6509小于6600
     *
     * 版本号大于等于7000小于7050
     * 版本号大于等于700小于750
     *
     * 版本号大于等于150小于200 特殊版本
     * @param context Context
     * @param rollback 判断是否是回滚请求 默认否
     * @return String 具体的升级文件名
     */
    fun selectVersionNameByVersionNum(context: Context, rollback: Boolean = false): String {
        LogUtil.i("当前设备版本号-->deviceVersion:" + AppShareData.deviceVersion, "version")
        // Branches are checked from top to bottom and the first true one wins. The ranges are
        // inclusive, so 349 maps to OTA_LP2_1 and 350 maps to OTA_LP2_2. A value in no range, such
        // as 100 or 8000, falls to the else branch whatever rollback is.
        return when {
            /** 国民和抗衰**/
            AppShareData.deviceVersion == 3102 -> {
                // 3102 also lies in 3000..3199, so this exact match must stay above that range or
                // it would receive the test-dev file. Rollback true gives ota_l2_guomin_l.bin, and
                // false gives ota_l2_guomin.bin.
                if (rollback) {
                    FILE_NAME_OTA_L2_GUOMIN_ROLLBACK
                } else {
                    FILE_NAME_OTA_L2_GUOMIN
                }
            }
            /** 测试产品适用开发服务器 **/
            AppShareData.deviceVersion in 3000..3199 -> {
                FILE_NAME_OTA_L2_TEST_DEV
            }
            /** 测试产品适用PC服务端 **/
            AppShareData.deviceVersion in 3200..3299 -> {
                FILE_NAME_OTA_L2_TEST_PC
            }
            /** 测试产品适用正式服务器 **/
            AppShareData.deviceVersion in 3300..3399 -> {
                FILE_NAME_OTA_L2_TEST_USER
            }

            /** 版本号大于等于300小于350，取用抗衰服务**/
            AppShareData.deviceVersion in 300..349 -> {
                // Example: 320 with rollback true returns ota_l2_hangshun_l.bin, and with rollback
                // false it returns ota_l2_1.lpbin.
                if (rollback) {
                    FILE_NAME_OTA_L2_ROLLBACK
                } else {
                    OTA_LP2_1
                }
            }
            /** 版本号大于等于350小于370，取用国民服务 **/
            AppShareData.deviceVersion in 350..369 -> {
                if (rollback) {
                    FILE_NAME_OTA_L2_GUOMIN_ROLLBACK
                } else {
                    OTA_LP2_2
                }
            }
            /** 版本号大于等于370小于400，取用OTA_LP2_3 **/
            AppShareData.deviceVersion in 370..399 -> {
                // No rollback variant here: 380 returns ota_l2_3.lpbin for either flag value.
                OTA_LP2_3
            }


            /** 版本号大于等于4000小于5000，取用OTA_L3 **/
            AppShareData.deviceVersion in 4000..4999 -> {
                FILE_NAME_OTA_L3_YT
            }


            /**含特殊版本**/
            /** 版本号大于等于150小于200，取用OTA_L1_Z_N32 **/
            AppShareData.deviceVersion in 150..199 -> {
                // Apart from 3102, no two ranges overlap (150..199 vs 1500..1599, 550..599 vs
                // 5500..5599, and so on), so reordering these branches does not change results.
                OTA_L1_Z_N32
            }

            /** 版本号大于等于1500小于1600，取用OTA_L1_Z_N32_PRO_H **/
            AppShareData.deviceVersion in 1500..1599 -> {
                OTA_L1_Z_N32_PRO_H
            }

            /** 版本号大于等于5500小于5511，取用OTA_L3_N32_MIN_DEV_2 **/
            AppShareData.deviceVersion in 5500..5510 -> {
                OTA_L3_N32_MIN_DEV_2
            }

            AppShareData.deviceVersion in 5511..5599 -> {
                OTA_L3_N32_MIN_DEV_3
            }

            /** 版本号大于等于550小于600，取用OTA_LP3_RELEASE **/
            AppShareData.deviceVersion in 550..599 -> {
                OTA_LP3_RELEASE
            }

            /** 版本号大于等于6500小于6509，取用OTA_LP4_DEV **/
            AppShareData.deviceVersion in 6500..6508 -> {
                // Boundary between the two LP4 dev files: 6508 gets this one, and 6509 gets the
                // next.
                OTA_LP4_DEV
            }
            /** 版本号大于等于6509小于6600，取用OTA_LP4_DEV_2 **/
            AppShareData.deviceVersion in 6509..6599 -> {
                OTA_LP4_DEV_2
            }
            /** 版本号大于等于650小于700，取用OTA_LP4_RELEASE **/
            AppShareData.deviceVersion in 650..699 -> {
                OTA_LP4_RELEASE
            }

            /** 版本号大于等于7000小于7050，取用OTA_LX1_DEV **/
            AppShareData.deviceVersion in 7000..7049 -> {
                OTA_LX1_DEV
            }
            /** 版本号大于等于700小于750，取用OTA_LX1_RELEASE **/
            AppShareData.deviceVersion in 700..749 -> {
                OTA_LX1_RELEASE
            }

            /** 版本号大于等于250小于270，取用OTA_L1_Z_PRO_N32_RELEASE **/
            AppShareData.deviceVersion in 250..269 -> {
                OTA_L1_Z_PRO_N32_RELEASE
            }
            /** 版本号大于等于270小于300，取用OTA_L1_Z_PRO_N32_RELEASE_2 **/
            AppShareData.deviceVersion in 270..299 -> {
                OTA_L1_Z_PRO_N32_RELEASE_2
            }
            /** 版本号大于等于2500小于2600，对应开发中的升级的服务器 **/
            AppShareData.deviceVersion in 2500..2599 -> {
                OTA_L1_Z_PRO_N32_DEV
            }
            else -> FILE_NAME_OTA_L2
        }
    }

    // Reads the shared version at call time. When this is true, passing rollback = true to the
    // selector yields ota_l2_hangshun_l.bin for 300..349 or ota_l2_guomin_l.bin for 350..369.
    fun isSupportRollback(): Boolean {
        // Returns true for every version from 300 to 369 inclusive, matching the two rollback
        // branches above.
        return AppShareData.deviceVersion in 300..349 || AppShareData.deviceVersion in 350..369
    }
}
