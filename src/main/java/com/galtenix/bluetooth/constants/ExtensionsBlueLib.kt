package com.galtenix.bluetooth.constants

import com.galtenix.bluetooth.helper.BluetoothL1Util
import com.galtenix.bluetooth.helper.LeProxy

// 蓝牙低功耗（BLE）协议中常用的连接相关常数

const val DEVICE_MTU = 240

const val BLUE_TRANSFER_DATA = "blueTransferData"


/**
 * "L1" is a prefix of "L1_Pro", so any startsWith check must test DEVICE_TYPE_L1_PRO before
 * DEVICE_TYPE_L1.
 */
const val DEVICE_TYPE_L1_PRO = "L1_Pro"

const val DEVICE_TYPE_L1 = "L1"

const val DEVICE_TYPE_L2 = "L2"


//均重试OTA升级
const val DEVICE_NAME_CI = "LaserPecker-CI"

//有重试OTA升级
const val DEVICE_NAME_CII = "LaserPecker-CII"

//L2 OTA升级
const val DEVICE_NAME_L2 = "LaserPecker-I"


//老设备 (主板无Resconfig)
const val DEVICE_NAME = "LaserPecker-"


//新设备名称 LP  新主板 但是连接方式是SPP
const val DEVICE_NAME_2 = "LP"

//新设备名称 LX  新主板 但是连接方式是BLE
const val DEVICE_NAME_3 = "LX"

/** 自定义数据包*/

//0xA6 数据  0x20数据接收 0x21 数据上报
/*************************数据A6 0x20***********************/
//开始接收数据和开始打印命令1A  1B
const val CUSTOM_PRINT_ONE = "1A"
/**
 * The same hex code appears in more than one command group ("1B" is also CUSTOM_EXIT_SEVEN, and
 * "20" is also CUSTOM_EXIT_FIVE), so a code has meaning only together with its A6 group. Within A6
 * 11, CUSTOM_EXIT_TEN and CUSTOM_EXIT_TABLE share "1E", and both version codes share "0B", so a
 * when on the value alone cannot tell these pairs apart.
 */
const val CUSTOM_PRINT_TWO = "1B"

//数据默认 00
const val CUSTOM_DEFAULT = "00"

//散点二次包 L2图片数据 3A
const val CUSTOM_DATA_1 = "3A"
//文件传输  L2 20 L2 ble new
const val CUSTOM_FILE_ONE = "20"
//L2 25
const val CUSTOM_FILE_TWO = "25"
// L2 26
const val CUSTOM_FILE_THREE = "26"
/*************************数据a6 0X20***********************/


/*************************自定义数据协议开启关闭 A6 11************************/
//关闭文件
const val CUSTOM_EXIT_FILE = "19"
// 退出到文件界面
const val CUSTOM_EXIT_ONE = "15"
// 退出到首页
const val CUSTOM_EXIT_TWO = "16"
//退出到扫描界面
const val CUSTOM_EXIT_THREE = "17"
//退出到工作界面
const val CUSTOM_EXIT_FOUR = "18"
//退出到编辑界面
const val CUSTOM_EXIT_FIVE = "20"
//退出到设备设置
const val CUSTOM_EXIT_SEVEN = "1B"
//退出到主页
const val CUSTOM_EXIT_EIX = "1A"
//退出到LP工作界面
const val CUSTOM_EXIT_NINE = "1D"
//退出到扫描打印
const val CUSTOM_EXIT_TEN = "1E"
//退出到扫描编辑
const val CUSTOM_EXIT_ELEVEN = "1F"
//退出到表情包
const val CUSTOM_EXIT_TABLE = "1E"
//退出到设置界面
const val CUSTOM_EXIT_EIGHT = "1C"





/************************* 自定义数据协议开启关闭A6 11 ***********************/


/************************* 自定义数据协议开启 设备状态上报 A6 10 ***********************/

const val CUSTOM_CHECK_ONE = "80"
/**
 * Codes are two-character uppercase hex strings, so incoming data must be compared in the same
 * case.
 */
const val CUSTOM_CHECK_TWO = "81"

//文件夹数量
const val CUSTOM_FILE_LIST_ONE = "0F"
//文件名称
const val CUSTOM_FILE_LIST_TWO = "10"

/************************* 自定义数据协议开启 设备状态上报A6 10 ***********************/


/************************* 自定义数据协议 广播 手机状态上报 A6 12 ***********************/

const val CUSTOM_CHECK_ACCOUNT_ONE = "07"
/**
 * The account codes run consecutively in hex: 07, 08, 09, 0A.
 */
const val CUSTOM_CHECK_ACCOUNT_TWO = "08"
const val CUSTOM_CHECK_ACCOUNT_THREE = "09"
const val CUSTOM_CHECK_ACCOUNT_FOUR = "0A"

/************************* 自定义数据协议广播手机状态上报 A6 12 ***********************/

/*************************自定义数据协议状态上报 设备状态上报 A6 13 **********************/

//设置信息
const val CUSTOM_CHECK_STATE_ONE = "06"
const val CUSTOM_CHECK_STATE_TWO = "02"
const val CUSTOM_CHECK_STATE_THREE = "03"
const val CUSTOM_CHECK_STATE_FOUR = "04"
/***********************自定义数据协议 设备状态 A6 13 **********************/


/**************************A6 14 设备系统参数上报 0C 0D 0F ***********************/

//系统参数
const val CUSTOM_CHECK_SYS_PARAMETER_ONE = "0C"
const val CUSTOM_CHECK_SYS_PARAMETER_TWO = "0D"
const val CUSTOM_CHECK_SYS_PARAMETER_THREE = "0F"

/**************************A6 14 设备系统参数上报 0C 0D 0F ***********************/


/*************************A6 15 设备信息上报 ***********************/

//B1 为CC 型号
const val CUSTOM_CHECK_VERSION_ONE = "0B"

//B1 为01 小程序
const val CUSTOM_CHECK_VERSION_TWO = "0B"

/*************************A6 15 设备信息上报 ***********************/


/*************************A6 18 设置的信息 ***********************/

//关闭开关机动画
const val CUSTOM_SETTING_ONE = "2A"

//激光预览
const val CUSTOM_SETTING_TWO = "2B"

//加入页面打开激光预览
const val CUSTOM_LASER_ONE = "50"

// 关闭激光预览
const val CUSTOM_LASER_TWO = "51"

//提交预览结果
const val CUSTOM_PREVIEW_ONE = "60"

//打开调平模式
const val CUSTOM_SETTING_CHECK_ONE = "2C"

//关闭调平模式
const val CUSTOM_SETTING_CHECK_TWO = "2D"

//关闭状态监测
const val CUSTOM_SETTING_CHECK_THREE = "2E"

//修改文件夹名称
const val CUSTOM_SETTING_ACCOUNT_ONE = "2F"

//修改文件名
const val CUSTOM_SETTING_ACCOUNT_WTO = "30"

//修改文件夹名和文件名
const val CUSTOM_SETTING_ACCOUNT_THREE = "31"
/*************************A6 18 设置的信息 ***********************/


/*************************A6 19 设置更新信息 ***********************/
const val CUSTOM_UPDATE_ONE = "70"

//同意立即更新
const val CUSTOM_UPDATE_TWO = "71"

//暂不更新
const val CUSTOM_UPDATE_THREE = "72"
/*************************A6 19 设置更新信息 ***********************/

//BLE前三位 00 A0 A0
const val BLE_DATA_HEAD = 3



//蓝牙业务处理 连接 扫描
val mLeProxy: LeProxy = LeProxy.getInstance()

/**
 * Created together with mLeProxy when this file's top-level properties are first accessed. Reading
 * the const values does not trigger this, because they are inlined at compile time.
 */
@get:JvmName("bluetoothUtilInstance") val bluetoothUtil = BluetoothL1Util()
fun getBluetoothUtil() = bluetoothUtil
