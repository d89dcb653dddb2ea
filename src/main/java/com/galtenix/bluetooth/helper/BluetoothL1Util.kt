/*
 * Sends hex-string commands to one BLE device through mLeProxy and requests a larger MTU for it.
 * The target address lives in the companion object, so every instance shares it.
 * initDeviceDress(address) must run before sendData does anything.
 */
package com.galtenix.bluetooth.helper

import android.util.Log

import com.galtenix.l1.common.dataconvert.DataUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.constants.mLeProxy
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.TimeUtils

// L1的工具类
class BluetoothL1Util {
    companion object {
        private const val TAG = "BluetoothL1Util"
        private var mDeviceDress = ""
        internal var index = 0
    }

    fun initDeviceDress(address: String) {
        mDeviceDress = address
        // The MTU request is subject to the same 3000 guard as sending, so a call within 3000 of
        // blueL1ConnectTime leaves the MTU unchanged.
        updateMtu(240)
    }
    fun initDeviceDress() {
    }

    fun getDeviceAddress(): String {
        return mDeviceDress
    }

    /**
     * 更新发送数据包的长度
     */
    private fun updateMtu(mtuStr: Int) {
        if (mDeviceDress == "") {
            Log.e(TAG, "mDeviceDress can not be null.")
            return
        }

        // Example: with blueL1ConnectTime 10000, a call at 12999 returns here, while a call at
        // 13000 gives a difference of 3000 and proceeds.
        if (TimeUtils.getTimeStamp() - BlueToothHelp.blueCacheData.blueL1ConnectTime < 3000L) {
            LogUtil.e("蓝牙刚刚连接成功，禁止发指令--updateMtu", "三星")
            return
        }
        Log.i("三星", "BluetoothUtil updateMtu() - " + mDeviceDress + ", mtu=" + mtuStr)
        mLeProxy.requestMtu(mDeviceDress, mtuStr)
    }

    /**
     * 发送数据
     */
    fun sendData(content: String, tag: String = TAG) {
        if (mDeviceDress == "") {
            LogUtil.e(tag, "mDeviceDress can not be null.")
            return
        }

        if (TimeUtils.getTimeStamp() - BlueToothHelp.blueCacheData.blueL1ConnectTime < 3000L) {
            LogUtil.e(TAG, "蓝牙刚刚连接成功，禁止发指令,指令 content:$content")
            return
        }

        // Empty content is skipped silently. A conversion or send exception is printed and
        // swallowed, so the caller gets no failure signal.
        try {
            if (content.isNotEmpty()) {
                val bytes = DataUtil.hexToByteArray(content)
                mLeProxy.send(mDeviceDress, bytes)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
