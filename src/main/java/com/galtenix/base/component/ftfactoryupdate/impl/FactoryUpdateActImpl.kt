/*
 * This singleton sends two launch requests to a service that ARouter injects once, when the object
 * is first used. Each method forwards the context to the service method of the same name.
 */
package com.galtenix.base.component.ftfactoryupdate.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.ftfactoryupdate.FactoryUpdateActService
import com.galtenix.l1.common.log.LogUtil

object FactoryUpdateActImpl {
    init {
        LogUtil.i("FactoryUpdateActImpl")
        ARouter.getInstance().inject(this)
    }

    @JvmField
    @Autowired
    var mFactoryUpdateActService: FactoryUpdateActService? = null

    fun startFactoryUpdateAct(context: Context) {
        // A null service makes this call do nothing, and nothing is logged.
        mFactoryUpdateActService?.startFactoryUpdateAct(context)

    }

    /**
     * This is forwarded to a separate service method and has the same null behaviour.
     */
    fun startFactoryUpdateAct2(context: Context) {
        mFactoryUpdateActService?.startFactoryUpdateAct2(context)
    }

}
