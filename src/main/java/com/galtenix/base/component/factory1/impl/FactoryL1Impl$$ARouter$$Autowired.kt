/*
 * Injects FactoryL1Impl's service: ARouter's inject uses this ISyringe for that class and resolves
 * the "/factory1/mainAct" route to a FactoryL1Service.
 */
package com.galtenix.base.component.factory1.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.factory1.FactoryL1Service

@Suppress("UNCHECKED_CAST")
class `FactoryL1Impl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * The cast to FactoryL1Impl throws ClassCastException for any other target type.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as FactoryL1Impl).mFactoryL1Service = ARouter.getInstance().build("/factory1/mainAct").navigation() as FactoryL1Service?
    }
}
