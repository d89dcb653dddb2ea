package com.galtenix.bluetooth.datas

//查询版本返回结果
data class CheckVersionOrder(
    //功能加密
    val funCode:String,

    //自定义
    val custom:String = "00",

    //状态
    val state:Int,

    //软件版本
    val sw_version:Int,

    //芯片编号
    val hw_version:Long

)
