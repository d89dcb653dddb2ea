/*
 * Routes calibration-screen requests to a CalibrationService that is injected by ARouter on first
 * access to the object. The start call is always logged, even when the service is null and nothing
 * opens.
 */
package com.galtenix.base.component.calibration.impl

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.calibration.CalibrationService
import com.galtenix.l1.common.log.LogUtil

@SuppressLint("StaticFieldLeak")
object CalibrationImpl {

    @JvmField
    var mCalibrationService: CalibrationService? = null

    init {
        LogUtil.i("CalibrationImpl")
        ARouter.getInstance()
            .inject(this)
    }

    fun startCalibrationAct(context: Context) {
        LogUtil.i("startCalibrationAct")
        // Does nothing if the route did not resolve.
        mCalibrationService?.startCalibrationAct(context)
    }
}
