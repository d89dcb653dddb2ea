/*
 * Starts the factory hand calibration screens. Touching the object first runs init, which injects
 * a Factory2CorrectActService from ARouter. Each start method then hands its Context to the
 * matching method on that service.
 */
package com.galtenix.base.component.factory2.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.factory2.Factory2CorrectActService
import com.galtenix.l1.common.log.LogUtil

object Factory2CorrectActImpl {
    init {
        LogUtil.i("Factory2CorrectActImpl")
        //依赖注入
        ARouter.getInstance().inject(this)
    }

    /**
     * Filled by inject in init; while it is null, every start method below does nothing.
     */
    @Autowired(name = "/factory2/correctAct")
    @JvmField
    var mFactory2CorrectActService: Factory2CorrectActService? = null


    fun startCalibrationActByHand25Type1(context: Context) {
        // Nothing is returned, so callers cannot tell whether a screen was started.
        mFactory2CorrectActService?.startCalibrationActByHand25Type1(context)
    }

    fun startCalibrationActByHand25Type2(context: Context) {
        mFactory2CorrectActService?.startCalibrationActByHand25Type2(context)
    }

    fun startCalibrationActByHand15L3(context: Context) {
        mFactory2CorrectActService?.startCalibrationActByHand15L3(context)
    }

    fun startCalibrationActByHand63L3(context: Context) {
        mFactory2CorrectActService?.startCalibrationActByHand63L3(context)
    }

    fun startCalibrationActByHand247L3(context: Context) {
        mFactory2CorrectActService?.startCalibrationActByHand247L3(context)
    }
}
