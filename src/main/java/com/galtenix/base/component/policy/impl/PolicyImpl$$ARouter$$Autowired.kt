/*
 * Fills the mPolicyService field of the PolicyImpl object when ARouter injects into it, using the
 * service found at the /policy/mServer route.
 */
package com.galtenix.base.component.policy.impl

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.policy.PolicyService

class `PolicyImpl$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be PolicyImpl; any other object makes this cast throw
        // ClassCastException.
        val impl = target as PolicyImpl
        // A null lookup result is stored as null; an object of another type makes the cast throw.
        impl.mPolicyService = ARouter.getInstance().build("/policy/mServer").navigation() as PolicyService?
    }
}
