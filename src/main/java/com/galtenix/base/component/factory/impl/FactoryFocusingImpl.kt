/*
 * Entry point for the factory focusing screens. The first access to the object runs init, which
 * injects the FactoryActService, and each start method then forwards its Context to that service.
 */
package com.galtenix.base.component.factory.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.factory.FactoryActService
import com.galtenix.l1.common.log.LogUtil

object FactoryFocusingImpl {
    init {
        LogUtil.i("FactorySettingImpl")
        //依赖注入
        ARouter.getInstance().inject(this)
    }

    @Autowired(name = "/factory/laseFocusingAct")
    @JvmField
    var mFactoryActService: FactoryActService? = null


    fun startFactorySettingAct(context: Context) {
        // If injection found no service, the safe call makes each start method a silent no-op.
        mFactoryActService?.startFactorySettingAct(context)
    }

    fun startFactoryFocusingActFirst(context: Context) {
        mFactoryActService?.startFactoryFocusingActFirst(context)
    }

    fun startFactoryFocusingActSecond(context: Context) {
        mFactoryActService?.startFactoryFocusingActSecond(context)
    }
}
