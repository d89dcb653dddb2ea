package com.galtenix.bluetooth.datas

//查询设置状态返回结果
data class CheckSettingStateOrder (
    //功能加密
    val funCode:String,

    //自定义
    val custom:String = "00",

    //状态
    val state:Int,

    //自由调幅
    val free:Int,

    //蜂鸣器--布尔置
    val buzzer:Int,

    //图形预览--布尔值
    val view:Int,

    //G代码状态--布尔值
    val gCode:Int,

    //安全功能--布尔值
    val safe:Int,

    //Z_FLAG
    val zFlag:Int=0,

    //Z_DIR
    val zDir:Int=0,

    //键控预览
    val keyView:Int=0,

    //红外距离
    val irDist:Int=0,

    //键控打印
    val keyPrint:Int=0,

    //Y_FLAG
    val rFlag:Int=0,

    //Y_state
    val sFlag:Int=0,

    //Y_DIR
    val dirFlag:Int=0,

    //激光功率
    val gPwr:Int=0,

    //双向打印flag
    val sRepDir:Int=0,

    //小车方向
    val carFlagDir:Int=0,

    //打印方向
    val printDir:Int=0
)
