/*
 * Registers, through an ARouter route, an UpdateService whose only actions are logging on init and
 * opening VersionActivity from the given context.
 */
package com.galtenix.update.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context

import com.galtenix.base.component.update.UpdateService
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.update.ui.VersionActivity

@Route(path = RouterPath.UPDATE_ACT_SERVER_PATH)
class UpdateServiceImpl : UpdateService {
    override fun init(context: Context?) {
        LogUtil.i("UpdateServiceImpl init", "UpdateServiceImpl")
    }

        override fun startUpdateDeviceAct(context: Context) {
            VersionActivity.actionStart(context)
        }

}
