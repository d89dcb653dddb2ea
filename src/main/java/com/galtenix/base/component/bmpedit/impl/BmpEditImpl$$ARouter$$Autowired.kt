/*
 * Fills BmpEditImpl's service field when ARouter injects that object. It looks up the
 * SerializationService, then resolves "/bmpEdit/mServer" and stores the result as a nullable
 * BmpEditService.
 */
package com.galtenix.base.component.bmpedit.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.bmpedit.BmpEditService

class `BmpEditImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any other target. The field is then set on the singleton
        // directly.
        target as BmpEditImpl
        BmpEditImpl.mBmpEditService = ARouter.getInstance()
            .build("/bmpEdit/mServer")
            .navigation() as BmpEditService?
    }

}
