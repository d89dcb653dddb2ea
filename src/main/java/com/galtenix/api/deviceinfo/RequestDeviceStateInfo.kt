/*
 * Singleton that only forwards messages to LogUtil.i, using TAG unless the caller passes its own
 * tag.
 */
package com.galtenix.api.deviceinfo

import com.galtenix.l1.common.log.LogUtil

/**
 * 请求设备状态信息
 */
object RequestDeviceStateInfo {
    private const val TAG = "RequestDeviceStateInfo"

    fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

}
