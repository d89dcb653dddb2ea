/*
 * Fills the mUpdateService field of the UpdateImpl object when ARouter injects into it, using the
 * service found at the /update/actServer route.
 */
package com.galtenix.base.component.update.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.update.UpdateService

class `UpdateImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be UpdateImpl, or this cast throws ClassCastException.
        val impl = target as UpdateImpl
        // A null lookup result is stored as null.
        impl.mUpdateService = ARouter.getInstance().build("/update/actServer").navigation() as UpdateService?
    }
}
