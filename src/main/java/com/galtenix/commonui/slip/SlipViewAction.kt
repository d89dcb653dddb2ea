package com.galtenix.commonui.slip

/**
 * Actions raised from the side menu. MENU is not posted by any row in SlipView.
 */
enum class SlipViewAction {
    MENU,           //侧边栏
    ACCOUNT,        //帐号登录
    MODE,           //模式切换
    BLUE_CONNECT,   //蓝牙设置
    HISTORY,        //历史记录
    LASER_SETTING,  //激光设置
    AFTER_SALE,     //售后帮助
    VERSION,        //版本号
    AGREEMENT,      //用户协议
    GUIDE,          //新手引导
    EXIT,           //退出APP
}
