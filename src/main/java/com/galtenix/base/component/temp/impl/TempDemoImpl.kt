/*
 * Opens the temp screen through a TempDemoService that ARouter injects by path once, on the
 * object's first use, and logs each request.
 */
package com.galtenix.base.component.temp.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.temp.TempDemoService
import com.galtenix.l1.common.log.LogUtil

object TempDemoImpl {
    @Autowired(name = "/temp/mServer")
    @JvmField
    var mTempDemoService: TempDemoService? = null

    init {
        ARouter.getInstance().inject(this)
    }

    /**
     * Logs each request; when the service is null it skips the launch and logs that too.
     */
    fun startTempAct(context: Context) {
        LogUtil.i("startTempAct")
        mTempDemoService?.startTempAct(context)
        // The check comes after the call, so the log explains why no screen opened.
        if(mTempDemoService == null){
            LogUtil.i("mTempDemoService is null")
        }
    }
}
