/*
 * Fills CalibrationImpl's service field when ARouter injects that object. It looks up the
 * SerializationService, then resolves "/CalibrationOne/mServer" and stores the result as a
 * nullable CalibrationService.
 */
package com.galtenix.base.component.calibration.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.calibration.CalibrationService

class `CalibrationImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException. After the cast the target is not read
        // again.
        target as CalibrationImpl
        CalibrationImpl.mCalibrationService = ARouter.getInstance()
            .build("/CalibrationOne/mServer")
            .navigation() as CalibrationService?
    }

}
