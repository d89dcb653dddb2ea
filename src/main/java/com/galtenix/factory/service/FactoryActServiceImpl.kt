/*
 * Registers a router service whose three start methods each open one screen of the laser factory
 * flow by calling that screen's actionStart with the caller's context. Callers get the service
 * through ARouter by the path in the Route annotation, and not by naming the class.
 */
package com.galtenix.factory.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context
import com.galtenix.base.component.factory.FactoryActService
import com.galtenix.factory.ui.focusing.FactoryFocusingActFirst
import com.galtenix.factory.ui.focusing.FactoryFocusingActSecond
import com.galtenix.factory.ui.setting.FactoryLaserSettingAct
import com.galtenix.l1.common.log.LogUtil

@Route(path = RouterPath.FACTORY_LASE_FOCUSING_PATH)
class FactoryActServiceImpl : FactoryActService {

    /**
     * Only logs; the service keeps no state to set up.
     */
    override fun init(context: Context) {
        LogUtil.i("FactoryActServiceImpl -- init")
    }

    override fun startFactorySettingAct(context: Context) {
        FactoryLaserSettingAct.actionStart(context)
    }

    override fun startFactoryFocusingActFirst(context: Context) {
        FactoryFocusingActFirst.actionStart(context)
    }

    override fun startFactoryFocusingActSecond(context: Context) {
        FactoryFocusingActSecond.actionStart(context)
    }
}
