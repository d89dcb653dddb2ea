/*
 * Called by ARouter's inject on a HelpModeImpl, this resolves the path "/help/mServer" to a
 * service and stores it in the target's field.
 */
package com.galtenix.base.component.help.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.help.HelpModeService

// ARouter finds this class by its name at runtime
class `HelpModeImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type makes this cast throw ClassCastException.
        val substitute = target as HelpModeImpl
        // The nullable cast turns a null lookup result into a null field.
        substitute.mHelpModeService = ARouter.getInstance().build("/help/mServer").navigation() as HelpModeService?
    }
}
