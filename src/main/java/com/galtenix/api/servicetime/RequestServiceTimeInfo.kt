/*
 * Fetches the service time and, unless the caller passes its own listener, publishes the resulting
 * ServiceTimeInfoBean on the LiveEventBus channel "ServiceTimeInfoBean". A supplied listener
 * replaces the default one entirely, so nothing is posted to the bus in that case.
 */
package com.galtenix.api.servicetime

import com.galtenix.api.RequestCenter
import com.galtenix.api.constants.HttpConstants
import com.galtenix.api.servicetime.data.ServiceTimeInfoBean
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.jeremyliao.liveeventbus.LiveEventBus

object RequestServiceTimeInfo {

    private val TAG = "RequestServiceTimeInfo"

    fun requestServiceTimeInfo(map: HashMap<String, String>, listener: DisposeDataListener? = null) {

        // The default handler drops failures silently, and its cast assumes RequestCenter returns
        // a ServiceTimeInfoBean for this request.
        val listener = listener ?: object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                val data = responseObj as ServiceTimeInfoBean
                log("ServiceTimeInfoBean 数据回调:\n data:$data", TAG)
                LiveEventBus.get<Any>("ServiceTimeInfoBean").post(data)
            }

            override fun onFailure(reasonObj: Any) {}
        }
        RequestCenter.getRequest(HttpConstants.SERVICE_TIME_URL, map, listener, ServiceTimeInfoBean::class.java)
    }

    fun log(msg: String, tag: String = TAG) = LogUtil.i(msg, tag)
}
