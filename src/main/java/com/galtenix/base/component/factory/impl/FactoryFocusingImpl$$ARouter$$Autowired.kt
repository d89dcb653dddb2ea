/*
 * Injects FactoryFocusingImpl's service: ARouter's inject finds this ISyringe for the target's
 * class and calls inject, which resolves the "/factory/laseFocusingAct" route to a
 * FactoryActService.
 */
package com.galtenix.base.component.factory.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.factory.FactoryActService

@Suppress("UNCHECKED_CAST")
class `FactoryFocusingImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Any target other than FactoryFocusingImpl throws ClassCastException at the cast.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as FactoryFocusingImpl).mFactoryActService = ARouter.getInstance().build("/factory/laseFocusingAct").navigation() as FactoryActService?
    }
}
