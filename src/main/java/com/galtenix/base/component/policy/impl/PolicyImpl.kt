/*
 * Launches policy and safety-warning screens by forwarding each call to a PolicyService that
 * ARouter finds by path. The service is looked up once, when the object is first used, and each
 * method does nothing while the field is null.
 */
package com.galtenix.base.component.policy.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.policy.PolicyService

/**
 * Kotlin creates this object on its first access, so the init block below runs once per process.
 */
object PolicyImpl {
    @Autowired(name = "/policy/mServer")
    @JvmField
    var mPolicyService: PolicyService? = null

    init {
        // ARouter finds the class named after this object with the $$ARouter$$Autowired suffix and
        // calls its inject with this object.
        ARouter.getInstance().inject(this)
    }

    /**
     * from is passed on unchanged; its meaning belongs to the service.
     */
    fun startPolicyMainAct(context: Context, from: Int) {
        mPolicyService?.startPolicyMainAct(context, from)
    }

    fun startSafetyWarningAct(context: Context) {
        mPolicyService?.startSafetyWarningAct(context)
    }

    fun startSafetyWarningSlidAct(context: Context) {
        mPolicyService?.startSafetyWarningSlidAct(context)
    }

    fun startPolicyMainSlidActivity(context: Context) {
        mPolicyService?.startPolicyMainSlidActivity(context)
    }
}
