package com.galtenix.bluetooth.datas

/**
 * 断开蓝牙操作 startScanAct 是否启动扫描
 */
data class BlueDisconnectOperate(val startScanAct:Boolean)
