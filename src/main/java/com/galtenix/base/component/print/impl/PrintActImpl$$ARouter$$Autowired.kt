/*
 * Fills the mPrintActService field of the PrintActImpl object when ARouter injects into it, using
 * the service found at the /print/actServer route.
 */
package com.galtenix.base.component.print.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.print.PrintActService

class `PrintActImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than PrintActImpl makes this cast throw ClassCastException.
        val impl = target as PrintActImpl
        // A null lookup result leaves the field null; an object of another type makes the cast
        // throw.
        impl.mPrintActService = ARouter.getInstance().build("/print/actServer").navigation() as PrintActService?
    }
}
