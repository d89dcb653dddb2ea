/*
 * Central table of string route paths for looking up screens and provider services across modules.
 * Every entry is a const val, so it is a compile-time constant that can serve as an annotation
 * argument. Each path follows ARouter's "/group/name" form, where the first segment is the group,
 * so a new path needs a leading slash and at least two segments. Several calibration entries share
 * the same comment but hold different values, and every value must stay unique, because two
 * targets registered under one path would collide.
 */
package com.galtenix.base.constants

/**
 * Holds only constants, grouped by the banner comments: main screens first, then inter-module
 * services, then device and factory screens.
 */
object RouterPath {
    /********************主页面 ***************************/
    // 主页
    const val MAIN_ACT_SERVER_PATH = "/main/appActServer"

    /********************模块间路由路径 *********************/
    // 帮助模块
    const val HELP_SERVER_PATH = "/help/mServer"
    // 隐私政策模块
    const val POLICY_SERVER_PATH = "/policy/mServer"
    // 欢迎页模块
    const val WELCOME_PAGE_SERVER_PATH = "/welcomePage/mServer"
    // 建立连接模块
    const val CREATION_SERVER_PATH = "/creation/mServer"
    // 调试模块
    const val CALIBRATION_ONE_SERVER_PATH = "/CalibrationOne/mServer"
    // 调试模块
    const val CALIBRATION_TWO_SERVER_PATH = "/CalibrationTwo/mServer"
    // 主页模块
    const val HOME_PAGE_SERVER_PATH = "/homePage/mServer"
    // 调试模块
    const val CALIBRATION_SERVER_PATH = "/calibration/mServer"
    // 原生模块 --打印提交方法
    const val NATIVE_SERVER_PATH = "/native/ftServer"


    /******************主项目的功能路由路径 start *********************/
    //画面--搜索已有蓝牙连接功能界面
    const val BLUETOOTH_ACT_SERVER_PATH = "/bluetooth/blueActServer"
    //添加资源--主界面
    const val RESOURCE_ACT_SERVER_PATH = "/resource/actServer"
    //设备--打印界面
    const val PRINT_PART_ACT_SERVER_PATH = "/print/actServer"
    //Canvas绘画功能界面
    const val CANVAS_SERVER_PATH = "/canvas/start"
    //更新设备固件系统功能界面
    const val UPDATE_ACT_SERVER_PATH = "/update/actServer"
    //临时的功能Demo
    const val TEMP_DEMO_SERVER_PATH = "/temp/mServer"
    //用户账号体系 -- 登录和注册界面
    const val USER_INFO_ACT_SERVER_PATH = "/userInfo/actServer"
    /******************设备相关 start *********************/
    //设备设置界面
    const val DEVICE_SETTING_SERVER_PATH = "/deviceSetting/actServer"
    // 二维码和条形码服务模块
    const val ZXING_SERVER_PATH = "/zxing/mServer"
    //Bitmap编辑服务模块
    const val BMP_EDIT_SERVER_PATH = "/bmpEdit/mServer"

    //----工厂模式的操作界面
     //设备比对画面
    const val FACTORY_BLUE_SERVER_PATH = "/factoryBlue/mServer"
     //设备更新界面
    const val FACTORY_UPDATE_ACT_PATH = "/factory/updateAct"
     //镭射对光校准界面
    const val FACTORY_LASE_FOCUSING_PATH = "/factory/laseFocusingAct"
     //设备传感器校准界面
    const val FACTORY1_CORRECT_ACT_PATH = "/factory1/mainAct"
     //设备电机校准界面
    const val FACTORY2_CORRECT_ACT_PATH = "/factory2/correctAct"

    /******************设备相关 end *********************/
    /******************主项目的功能路由路径 end *********************/
}
