/*
 * Fills CreationImpl's service field when ARouter injects that object. It looks up the
 * SerializationService, then resolves "/creation/mServer" and stores the result as a nullable
 * CreationService.
 */
package com.galtenix.base.component.creation.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.creation.CreationService

class `CreationImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is any other type.
        target as CreationImpl
        CreationImpl.mCreationService = ARouter.getInstance()
            .build("/creation/mServer")
            .navigation() as CreationService?
    }

}
