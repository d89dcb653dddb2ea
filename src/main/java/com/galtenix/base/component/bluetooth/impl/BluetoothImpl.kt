/*
 * Forwards Bluetooth scan-screen requests to a routed BluetoothService and registers app-wide
 * event-bus listeners. The object's init block runs once, on first access. ARouter injection fills
 * mBluetoothService, and then four observers are attached for disconnects, device work, login
 * records and their responses. The two start methods and the disconnect observer silently do
 * nothing while the service is null.
 */
package com.galtenix.base.component.bluetooth.impl

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.api.userinfo.RequestUserInfo
import com.galtenix.api.userinfo.data.UserInfoLoginRecodeBean
import com.galtenix.base.base.BaseHelper
import com.galtenix.base.component.bluetooth.BluetoothService
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.bluetooth.datas.BlueDisconnectOperate
import com.galtenix.bluetooth.datas.DeviceWorking
import com.galtenix.bluetooth.datas.LoginRecode
import com.galtenix.l1.common.log.LogUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.HashMap

@SuppressLint("StaticFieldLeak")
object BluetoothImpl {

    /**
     * Exposed as a plain static field so the ARouter injector can assign it. It stays null if the
     * route resolves to nothing.
     */
    @JvmField
    var mBluetoothService: BluetoothService? = null

    init {
        LogUtil.i("BluetoothImpl")
        // Runs before the observers are attached, so the disconnect observer forwards to the
        // injected service.
        ARouter.getInstance()
            .inject(this)

        // observeForever has no lifecycle owner, so each observer stays registered for the rest of
        // the process. All handlers use BaseHelper.mContext as their context.
        LiveEventBus.get("BlueDisconnectOperate", BlueDisconnectOperate::class.java)
            .observeForever {
                LogUtil.i("blueDisconnectOperate:${it}", "BluetoothEventBus")
                // Only disconnect events with startScanAct set reopen the scan screen. Other
                // disconnect events are just logged.
                if (it.startScanAct) {
                    startBlueScanActByFlag(BaseHelper.mContext)
                }
            }

        LiveEventBus.get("DeviceWorking", DeviceWorking::class.java)
            .observeForever {
                if (it.working) {
                    // A working device opens the print-state screen with true as its flag. A false
                    // value does nothing.
                    PrintActImpl.startPrintStateActivity(BaseHelper.mContext, true)
                }
            }

        LiveEventBus.get("LoginRecode", LoginRecode::class.java)
            .observeForever {
                LogUtil.i("LoginRecode:$it", "BluetoothImpl")
                // The request carries one entry, the event's username under the key "username".
                val params = HashMap<String, String>().apply {
                    put("username", it.username)
                }
                RequestUserInfo.requestLoginRecode(params)
            }

        // Responses to the login-record request are only logged here.
        LiveEventBus.get("UserInfoLoginRecodeBean", UserInfoLoginRecodeBean::class.java)
            .observeForever {
                LogUtil.i("UserInfoLoginRecodeBean:${it}", "BluetoothImpl")
            }
    }

    fun startBlueScanAct(context: Context) {
        mBluetoothService?.startBlueScanAct(context)
    }

    fun startBlueScanActByFlag(context: Context) {
        mBluetoothService?.startBlueScanActByFlag(context)
    }
}
