/*
 * Opens the resource main screen through a ResourceActService that ARouter injects by path once,
 * on the object's first use.
 */
package com.galtenix.base.component.resource.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.resource.ResourceActService

object ResourceImpl {
    @Autowired(name = "/resource/actServer")
    @JvmField
    var mResourceActService: ResourceActService? = null

    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * Does nothing when injection left the service null.
     */
    fun startResourceMainAct(context: Context) {
        mResourceActService?.startResourceMainAct(context)
    }
}
