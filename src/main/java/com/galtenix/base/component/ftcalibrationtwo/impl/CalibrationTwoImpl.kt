/*
 * This singleton passes requests to open the calibration-two screen on to a service that ARouter
 * looks up. The lookup runs once, in the object's initializer, so the service is in place before
 * the first call.
 */
package com.galtenix.base.component.ftcalibrationtwo.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.ftcalibrationtwo.CalibrationTwoService
import com.galtenix.l1.common.log.LogUtil

object CalibrationTwoImpl {
    init {
        LogUtil.i("CalibrationTwoImpl")
        // This runs only on the object's first use, so a service registered after that is never
        // picked up.
        ARouter.getInstance().inject(this)
    }
    @JvmField
    @Autowired
    var mCalibrationTwoService: CalibrationTwoService? = null

    fun startCalibrationTwoMainAct(context: Context) {
        // With no service injected, the call only writes this log line, and the safe call below
        // then does nothing.
        if (null == mCalibrationTwoService) {
            LogUtil.i("CalibrationTwoImpl is null ")
        }
        mCalibrationTwoService?.startCalibrationTwoMainAct(context)
    }



}
