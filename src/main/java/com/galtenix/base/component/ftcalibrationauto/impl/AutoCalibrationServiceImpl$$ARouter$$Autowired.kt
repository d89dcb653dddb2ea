/*
 * Injects AutoCalibrationServiceImpl's service: ARouter's inject uses this ISyringe for that class
 * and resolves the "/calibration/mServer" route to an AutoCalibrationService.
 */
package com.galtenix.base.component.ftcalibrationauto.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.ftcalibrationauto.AutoCalibrationService

@Suppress("UNCHECKED_CAST")
class `AutoCalibrationServiceImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Runs each time ARouter.inject is called on the target, so a repeat call resolves the route
     * again and replaces the field.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as AutoCalibrationServiceImpl).mAutoCalibrationService = ARouter.getInstance().build("/calibration/mServer").navigation() as AutoCalibrationService?
    }
}
