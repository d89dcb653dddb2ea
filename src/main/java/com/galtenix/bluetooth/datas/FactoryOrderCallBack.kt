package com.galtenix.bluetooth.datas

/**
 * 模组入网的回调
 *{"funCode":"","state":"","rev":"","index":"","custom":""}
 */

/**
 * @param rev 回复码0为正常，1为异常
 */
data class FactoryOrderCallBack(
    val funCode: String,/**功能命令码*/
    val state: String,/**02 正在进入出厂测试模式*/
    val rev: String,/**回复码0为正常，1为异常*/
    val index: String,/**1当前为白板模式 2为入网模式*/
    val custom: String/**自定义 这里无意义*/
)
