/*
 * Routes requests for the creation main screen to a CreationService injected by ARouter on first
 * access to the object. Each call is logged before being forwarded.
 */
package com.galtenix.base.component.creation.impl

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.creation.CreationService
import com.galtenix.l1.common.log.LogUtil

@SuppressLint("StaticFieldLeak")
object CreationImpl {
    @JvmField
    var mCreationService: CreationService? = null

    init {
        LogUtil.i("CreationImpl")
        ARouter.getInstance()
            .inject(this)
    }

    fun startCreationMainAct(context: Context) {
        LogUtil.i("startCreationMainAct")
        // This is a no-op while the route is unresolved.
        mCreationService?.startCreationMainAct(context)
    }
}
