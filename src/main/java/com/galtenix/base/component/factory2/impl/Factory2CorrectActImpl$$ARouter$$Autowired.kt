/*
 * Injects Factory2CorrectActImpl's service: ARouter's inject uses this ISyringe for that class and
 * resolves the "/factory2/correctAct" route to a Factory2CorrectActService.
 */
package com.galtenix.base.component.factory2.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.factory2.Factory2CorrectActService

@Suppress("UNCHECKED_CAST")
class `Factory2CorrectActImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Fetches ARouter's SerializationService into this instance first; the target cast then
        // throws ClassCastException for any other type.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as Factory2CorrectActImpl).mFactory2CorrectActService = ARouter.getInstance().build("/factory2/correctAct").navigation() as Factory2CorrectActService?
    }
}
