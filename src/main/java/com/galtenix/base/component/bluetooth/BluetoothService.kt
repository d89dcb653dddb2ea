/*
 * ARouter provider contract for the Bluetooth component, with two scan-activity entry points that
 * each take a Context.
 */
package com.galtenix.base.component.bluetooth

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 *   Description: 蓝牙组件 服务类
 */
interface BluetoothService : IProvider {

    fun startBlueScanActByFlag(context: Context)

    fun startBlueScanAct(context: Context)

}
