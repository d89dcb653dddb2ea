/*
 * Called by ARouter's inject on a FactoryUpdateActImpl, this resolves the path
 * "/factory/updateAct" to a service and stores it in the target's field.
 */
package com.galtenix.base.component.ftfactoryupdate.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.ftfactoryupdate.FactoryUpdateActService

// ARouter finds this class by its name at runtime
class `FactoryUpdateActImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type makes this cast throw ClassCastException.
        val substitute = target as FactoryUpdateActImpl
        // The nullable cast turns a null lookup result into a null field instead of an exception.
        substitute.mFactoryUpdateActService = ARouter.getInstance().build("/factory/updateAct").navigation() as FactoryUpdateActService?
    }
}
