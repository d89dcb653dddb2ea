/*
 * This singleton gets its help service from ARouter once, on first use, and forwards the launch
 * call to it.
 */
package com.galtenix.base.component.help.impl

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.help.HelpModeService

object HelpModeImpl {
    init {
        ARouter.getInstance().inject(this)
    }

    @JvmField
    @Autowired
    var mHelpModeService: HelpModeService? = null

    fun startHelpMainAct(context: Context) {
        // If the service is null, nothing happens and nothing is logged.
        mHelpModeService?.startHelpMainAct(context)
    }

}
