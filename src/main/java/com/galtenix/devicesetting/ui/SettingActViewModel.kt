package com.galtenix.devicesetting.ui

import androidx.lifecycle.ViewModel

/**
 * Plain holder of setting flags; values are kept only as long as this ViewModel lives.
 */
class SettingActViewModel : ViewModel() {

    //是否免登陆  //0:开，需要登录; 1:关，开后免登录
    var free = 0

    //执行声音  0:开； 1:关
    var sound = 0

    /** 左下角 A2（左） **/
    var keyPrint = 0

    /** 左下角 A1（中） **/
    var keyView = 0

    /** 右上角 U1 **/
    var printDir = 0

    /** 右上角 U2 **/
    var preview = 0

    /** 方向  0:导航流程1: 直接打印 **/
    var dirFlag = 0

    /** 轴连接?????? **/
    var zConnect = 0

    /** 轴方向 **/
    var zDir = 0

    /** 接口式/服务式
     *  0：接口式
     *  1：服务式
     * **/
    var sFlag = 0

    /** 文件夹识别？？？？？？ **/
    var rFlag = 0

    /** 从客户端浏览打印文件  0:从U盘读取打印文件 ; 1:从客户端浏览打印文件
     */
    var sRepDir = 0

    /** 小车识别 (底盘参数)
     * 0:可识别
     * 1:不可识别
     */
    var carFlagDir = 0

    //clickCount2:累计点击屏幕9次，隐藏设置图标
    var clickCount2 = 0

    var clickCount = 0

    /**
     * homeTag=0 lasertoshineMax<500 带高度 不带功率
     * 022 900MAX带开关 020？？？？？？？
     * lasertoshineMax>=500游客不能用强光
     * ****/
    var irDist = 0

    var gPwr = 0

    /** 等边框
     * 0 等边框
     * 1 速度用原来的
     */
    var gCode = 0

    /** 避免归零时 行程设置太小出现在这里 老版本默认 1000 无需设置; */
    var safe = 1

    /**
     * Fixed value compared elsewhere; changing it shifts when the click count takes effect.
     */
    val clickCountMost = 5

    val customQuitState = "32"
}
