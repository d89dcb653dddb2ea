/*
 * Registers a resource service under an ARouter route so that other modules can open the material
 * screen through the shared interface. init only logs, and startResourceMainAct forwards to
 * MaterialMainActivity.actionStart.
 */
package com.galtenix.resource.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context
import com.galtenix.base.component.resource.ResourceActService
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.resource.act.MaterialMainActivity

@Route(path = RouterPath.RESOURCE_ACT_SERVER_PATH)
class ResourceActServiceImpl : ResourceActService {

    override fun init(context: Context) {
        LogUtil.i("ResourceActServiceImpl init","ResourceActServiceImpl")
    }

    override fun startResourceMainAct(context: Context) {
        MaterialMainActivity.actionStart(context)
    }
}
