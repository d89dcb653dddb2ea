package com.galtenix.bluetooth.datas

//"e7":{"funCode":"e7","custom":"00","state":"00","rev","01"}
data class FileTransmissionDataOrder (
    val funCode: String,
    val custom: String = "00",
    val state: String,
    /**接收方 发送给云端*/
    val rev: String = "01"
)
