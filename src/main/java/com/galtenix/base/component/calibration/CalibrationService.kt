/*
 * ARouter provider contract whose one method launches the calibration screen from a Context.
 */
package com.galtenix.base.component.calibration

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface CalibrationService : IProvider {
    /** 启动校准界面 */
    fun startCalibrationAct(context: Context)
}
