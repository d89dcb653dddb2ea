/*
 * Implements the device setting service and registers it under a router path: init only writes a
 * log line, and startSettingAct opens SettingActivity.
 */
package com.galtenix.devicesetting.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context
import com.galtenix.base.component.devicesetting.DeviceSettingService
import com.galtenix.devicesetting.ui.SettingActivity
import com.galtenix.l1.common.log.LogUtil

///设置服务
@Route(path = RouterPath.DEVICE_SETTING_SERVER_PATH)
class DeviceSettingServiceImpl : DeviceSettingService {
    /**
     * Writes one log line and sets up no state.
     */
    override fun init(context: Context) {
        LogUtil.i("DeviceSettingServiceImpl init", "DeviceSettingServiceImpl")
    }

    override fun startSettingAct(context: Context, from: Int) {
        SettingActivity.actionStart(context)
    }
}
