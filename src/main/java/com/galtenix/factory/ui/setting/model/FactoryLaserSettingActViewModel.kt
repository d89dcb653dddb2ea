package com.galtenix.factory.ui.setting.model

import androidx.lifecycle.ViewModel

/**
 * 工厂激光设置: 最近一次的状态/方向/步长, 以及确认按钮的防抖时间
 */
class FactoryLaserSettingActViewModel : ViewModel() {
    /**
     * Kept in a ViewModel so these values survive configuration changes such as rotation.
     */
    var state = 0
    var direction = 0
    var step = 0

    /** 上次被接受的确认时间 */
    var time1 = 0L

    /** 本次确认时间 */
    var time2 = 0L

    /** 两次确认的最小间隔, 也是按钮恢复前的等待 ms */
    val delayTime = 1000L
    var firstTime = true
}
