/*
 * Sends the given crash fields as a request body to the crash-save endpoint. By default it logs
 * the parsed CrashData reply and posts it on the "CrashData" event bus channel, while a
 * caller-supplied listener replaces that handling.
 */
package com.galtenix.api.crash

import com.galtenix.api.RequestCenter
import com.galtenix.api.constants.HttpConstants
import com.galtenix.api.crash.data.CrashData
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.jeremyliao.liveeventbus.LiveEventBus

object RequestCrashDataInfo {
    private const val TAG = "RequestCrashDataInfo"

    //保存崩溃信息
    fun requestSaveData(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        var disposeDataListener = listener
        // Built only when no listener is passed, so custom listeners skip the logging and bus
        // post.
        if (disposeDataListener == null) disposeDataListener =
            object : DisposeDataListener {
                override fun onSuccess(responseObj: Any) {
                    val data = responseObj as CrashData
                    log(
                        "CrashData 数据回调:" +
                                "\n data:${data}"
                    )
                    // Subscribers on the "CrashData" key receive this parsed reply.
                    LiveEventBus.get<Any>("CrashData").post(data)
                }

                // The default listener ignores failures.
                override fun onFailure(reasonObj: Any?) {

                }
            }
        RequestCenter.requestBodyRequest(
            HttpConstants.APP_CRASH_SAVE,//路径
            map,
            disposeDataListener,
            CrashData::class.java
        )
    }

    fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

}
