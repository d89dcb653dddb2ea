/*
 * Starts the automatic calibration screens through an AutoCalibrationService that ARouter injects
 * when the object is first touched. Each start method passes its Context straight to the service
 * method of the same name, and nothing happens while the service is null.
 */
package com.galtenix.base.component.ftcalibrationauto.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.ftcalibrationauto.AutoCalibrationService

object AutoCalibrationServiceImpl {
    /**
     * Declared above init, so this null initializer runs first, because Kotlin runs property
     * initializers and init blocks in source order; inject then fills the field.
     */
    @Autowired(name = "/calibration/mServer")
    @JvmField
    var mAutoCalibrationService: AutoCalibrationService? = null

    init {
        //依赖注入
        ARouter.getInstance().inject(this)
    }

    fun startCalibrationActAuto25L1(context: Context) {
        // Unlike FactoryL1Impl, nothing is logged here, so a missing service goes unnoticed.
        mAutoCalibrationService?.startCalibrationActAuto25L1(context)
    }

    fun startCalibrationActAuto25L2(context: Context) {
        mAutoCalibrationService?.startCalibrationActAuto25L2(context)
    }

    fun startCalibrationActAuto121L1(context: Context) {
        mAutoCalibrationService?.startCalibrationActAuto121L1(context)
    }

    fun startCalibrationActAuto121L2(context: Context) {
        mAutoCalibrationService?.startCalibrationActAuto121L2(context)
    }

    fun startCalibrationActAuto441L1(context: Context) {
        mAutoCalibrationService?.startCalibrationActAuto441L1(context)
    }

    fun startCalibrationActAuto441L2(context: Context) {
        mAutoCalibrationService?.startCalibrationActAuto441L2(context)
    }

    fun startCalibrationActAuto63L3(context: Context) {
        mAutoCalibrationService?.startCalibrationActAuto63L3(context)
    }

    fun startCalibrationActAuto247L3(context: Context) {
        mAutoCalibrationService?.startCalibrationActAuto247L3(context)
    }

}
