/*
 * Declares an ARouter provider contract with eight calibration methods, each taking only a Context
 * and returning nothing. Callers can fetch an implementation through ARouter by this interface
 * type.
 */
package com.galtenix.base.component.ftcalibrationauto

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface AutoCalibrationService : IProvider {

    fun startCalibrationActAuto441L2(context: Context)

    fun startCalibrationActAuto441L1(context: Context)

    fun startCalibrationActAuto25L2(context: Context)

    fun startCalibrationActAuto25L1(context: Context)

    fun startCalibrationActAuto121L2(context: Context)

    fun startCalibrationActAuto121L1(context: Context)

    fun startCalibrationActAuto63L3(context: Context)

    fun startCalibrationActAuto247L3(context: Context)

}
