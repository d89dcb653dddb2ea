/*
 * Fills the mResourceActService field of the ResourceImpl object when ARouter injects into it,
 * using the service found at the /resource/actServer route.
 */
package com.galtenix.base.component.resource.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.resource.ResourceActService

class `ResourceImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be ResourceImpl, or this cast throws ClassCastException.
        val impl = target as ResourceImpl
        // A null result is stored as null, and every call through ResourceImpl is then skipped.
        impl.mResourceActService = ARouter.getInstance().build("/resource/actServer").navigation() as ResourceActService?
    }
}
