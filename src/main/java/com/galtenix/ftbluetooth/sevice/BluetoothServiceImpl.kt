/*
 * Registers a BluetoothService implementation under a router path so it can be looked up through
 * ARouter. Here init only logs the context it receives, and each start method passes the caller's
 * context to one of BlueScanMainActivity's two launch helpers.
 */
package com.galtenix.ftbluetooth.sevice

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context

import com.galtenix.base.component.bluetooth.BluetoothService
import com.galtenix.ftbluetooth.scan.BlueScanMainActivity
import com.galtenix.l1.common.log.LogUtil

@Route(path = RouterPath.BLUETOOTH_ACT_SERVER_PATH)
class BluetoothServiceImpl : BluetoothService {

    companion object {
        private const val TAG = "BluetoothServiceImpl"
    }

    override fun init(context: Context) {
        LogUtil.i("BluetoothServiceImpl --context:$context ", TAG)
        LogUtil.i("BluetoothServiceImpl --init ", TAG)
    }

    override fun startBlueScanAct(context: Context) {
        BlueScanMainActivity.actionStart(context)
    }

    /**
     * Differs from startBlueScanAct only in which launch helper of BlueScanMainActivity it calls.
     */
    override fun startBlueScanActByFlag(context: Context) {
        BlueScanMainActivity.actionStartFlag(context)
    }


}
