/*
 * Called by ARouter's inject on a HomePageImpl, this resolves the path "/homePage/mServer" to a
 * service and stores it in the target's field.
 */
package com.galtenix.base.component.homepage.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.homepage.HomePageService

// ARouter finds this class by its name at runtime
class `HomePageImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other type makes this cast throw ClassCastException.
        val substitute = target as HomePageImpl
        // The nullable cast turns a null lookup result into a null field.
        substitute.mHomePageService = ARouter.getInstance().build("/homePage/mServer").navigation() as HomePageService?
    }
}
