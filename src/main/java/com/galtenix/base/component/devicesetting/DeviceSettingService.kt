/*
 * ARouter provider contract for opening device settings; from defaults to 0, which its doc calls
 * first entry.
 */
package com.galtenix.base.component.devicesetting

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface DeviceSettingService : IProvider {
    /** 启动设备设置界面
     * @param from Int 0:首次进入界面，没有蓝牙权限等 其它：已经有蓝牙设备的情况下进入设置界面
     * */
    fun startSettingAct(context: Context, from: Int = 0)
}
