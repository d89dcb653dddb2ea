package com.galtenix.bluetooth.datas

//,"e6":{"funCode":"e6","custom":"00","curCode":"00","direction":"01","step":"01"}
data class FocusingDataOrder (
    val funCode: String,
    val custom: String = "00",
    //  自定义02
    val state: Int,
    //  方向
    val direction: Int,
    //  步数
    val step: Int
)
