package com.galtenix.bluetooth.datas

//查询工作状态返回结果
data class CheckWorkStateOrder (
    //功能加密
    val funCode:String,

    //自定义
    val custom:String = "00",

    //状态
    val state:Int,

    //工作模式
    val mode:Int,

    //机器状态
    val w_state:Int,

    //扫描频率
    val rate:Int,

    //激光状态
    val laser:Int,

    //打印头速度
    val speed:Int,

    //打印状态
    val error:Int,

    //Z轴
    val zConnect:Int,


    //安全状态
    val safeStatus:Int

)
