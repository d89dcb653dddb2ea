/*
 * This singleton gets its home-page service from ARouter once, on first use, and forwards the
 * launch call to it.
 */
package com.galtenix.base.component.homepage.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.homepage.HomePageService

object HomePageImpl {
    init {
        ARouter.getInstance().inject(this)
    }
    @JvmField
    @Autowired
    var mHomePageService: HomePageService? = null

    fun startHomePageMainAct(context: Context) {
        // If the service is null, nothing happens and nothing is logged.
        mHomePageService?.startHomePageMainAct(context)
    }

}
