/*
 * Fills the mTempDemoService field of the TempDemoImpl object when ARouter injects into it, using
 * the service found at the /temp/mServer route.
 */
package com.galtenix.base.component.temp.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.temp.TempDemoService

class `TempDemoImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than TempDemoImpl makes this cast throw ClassCastException.
        val impl = target as TempDemoImpl
        // Null stays null here, and TempDemoImpl logs that case.
        impl.mTempDemoService = ARouter.getInstance().build("/temp/mServer").navigation() as TempDemoService?
    }
}
