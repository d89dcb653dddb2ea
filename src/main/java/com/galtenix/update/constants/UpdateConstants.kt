/*
 * Holds the upgrade file names, ending in .bin or .lpbin, that UpdateHelp's version selector
 * returns to name the package for a device, plus a compile-time DEV_VERSION switch. The selector
 * returns these names as exact strings, so editing one changes the file named for every version
 * range that maps to it.
 */
package com.galtenix.update.constants

//是否使用开发固件升级版本
const val DEV_VERSION = false

const val FILE_NAME_APP = "app_l1.apk"
const val FILE_NAME_OTA_L1 = "ota_l1.bin"
/**
 * Fallback returned by the selector for any version outside all of its listed ranges.
 */
const val FILE_NAME_OTA_L2 = "ota_l2.bin"

// 用在测试包
const val FILE_NAME_OTA_L2_TEST_DEV = "ota_l2_test_dev.bin"
const val FILE_NAME_OTA_L2_TEST_PC = "ota_l2_test_pc.bin"
const val FILE_NAME_OTA_L2_TEST_USER = "ota_l2_test_user.bin"


/**
 * 国民和抗衰
 */
const val FILE_NAME_OTA_L2_GUOMIN_2 = "ota_l2_guomin_2.bin"

/**
 * 国民
 */
const val FILE_NAME_OTA_L2_GUOMIN = "ota_l2_guomin.bin"
/**
 * Rollback file shared by version 3102 and the 350..369 range.
 */
const val FILE_NAME_OTA_L2_GUOMIN_ROLLBACK = "ota_l2_guomin_l.bin"

/**
 * 抗衰
 */
const val FILE_NAME_OTA_L2_ROLLBACK = "ota_l2_hangshun_l.bin"

const val OTA_LP2_1 = "ota_l2_1.lpbin"//抗衰
const val OTA_LP2_2 = "ota_l2_2.lpbin"//国敏
const val OTA_LP2_3 = "ota_l2_3.lpbin"//抗衰+国敏
const val FILE_NAME_OTA_L3_N32_MIN_PRE = "ota_n32_l3_min_pre.bin"
const val OTA_L3_N32_MIN_DEV = "ota_l3_n32_min_dev.bin"
/**
 * Split at 5511: versions 5500..5510 get this file, and 5511..5599 get the next one.
 */
const val OTA_L3_N32_MIN_DEV_2 = "ota_l3_n32_min_dev_2.lpbin"
const val OTA_L3_N32_MIN_DEV_3 = "ota_l3_n32_min_dev_3.lpbin"
const val OTA_L1_Z_N32 = "ota_l1_z_n32.bin"
const val FILE_NAME_OTA_L3_YT = "ota_l3_yt.bin"



const val OTA_L1_Z_N32_PRO_H = "ota_l1_z_n32_pro_h.bin"
const val OTA_L1_Z_N32_PRO_L = "ota_l1_z_n32_pro_l.bin"

const val OTA_LP3_RELEASE = "ota_lp3_release.lpbin"

const val OTA_LP4_DEV = "ota_lp4_dev.lpbin"
const val OTA_LP4_DEV_2 = "ota_lp4_dev_2.lpbin"
const val OTA_LP4_RELEASE = "ota_lp4_release.lpbin"

const val OTA_LX1_DEV = "ota_lx1_dev.lpbin"
const val OTA_LX1_RELEASE = "ota_lx1_release.lpbin"

const val OTA_L1_Z_PRO_N32_RELEASE = "ota_l1_z_pro_n32_release.bin"
const val OTA_L1_Z_PRO_N32_RELEASE_2 = "ota_l1_z_pro_n32_release_1.lpbin"
const val OTA_L1_Z_PRO_N32_DEV = "ota_l1_z_pro_n32_dev.bin"
