package com.galtenix.update.service

import android.content.Context

import com.galtenix.base.component.update.UpdateService
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.update.ui.VersionActivity

class UpdateServiceImpl : UpdateService {
    override fun init(context: Context?) {
        LogUtil.i("UpdateServiceImpl init", "UpdateServiceImpl")
    }

        override fun startUpdateDeviceAct(context: Context) {
            // Starting the update screen is all this does. init above only writes a log line.
            VersionActivity.actionStart(context)
        }

}
