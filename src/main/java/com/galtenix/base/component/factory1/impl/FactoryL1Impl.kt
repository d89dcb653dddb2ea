/*
 * Opens the factory L1 screen through a FactoryL1Service that ARouter injects in init on the first
 * access to the object.
 */
package com.galtenix.base.component.factory1.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.factory1.FactoryL1Service
import com.galtenix.l1.common.log.LogUtil

object FactoryL1Impl {
    init {
        LogUtil.i("FactoryL1Impl")
        //依赖注入
        ARouter.getInstance().inject(this)
    }

    @Autowired(name = "/factory1/mainAct")
    @JvmField
    var mFactoryL1Service: FactoryL1Service? = null

    fun startFactoryL1Act(context: Context) {
        // Logs a null service before the safe call below quietly does nothing.
        if(mFactoryL1Service == null) LogUtil.i("mFactoryL1Service is null.")
        mFactoryL1Service?.startFactoryL1Act(context)
    }
}
