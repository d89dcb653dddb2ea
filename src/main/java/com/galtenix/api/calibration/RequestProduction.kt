/*
 * Sends a calibration page query to the server and delivers the resulting CalibrationQuery in one
 * of two ways: to a listener the caller supplies, or, when none is given, as a post on the
 * LiveEventBus channel "CalibrationQuery". log writes messages to the console through LogUtil.
 */
package com.galtenix.api.calibration

import com.galtenix.api.RequestCenter
import com.galtenix.api.calibration.data.CalibrationQuery
import com.galtenix.api.userinfo.RequestUserInfo
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.jeremyliao.liveeventbus.LiveEventBus

//网络请求，如何返回
object RequestProduction {
    private const val TAG = "RequestProduction"

    /**
     * 查询标定信息
     * 没有传入 listener 时，结果通过 LiveEventBus 的 "CalibrationQuery" 发出
     */
    fun requestCalibrationQueryData(
        map: HashMap<String, String>,
        listener: DisposeDataListener? = null
    ) {
        // The built-in listener is used only when listener is null, and its onFailure does
        // nothing, so bus subscribers receive no event when a request fails.
        val disposeDataListener = listener ?: object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                val data = responseObj as CalibrationQuery
                RequestUserInfo.log("网络数据回调:\n data:$data")
                LiveEventBus.get<Any>("CalibrationQuery").post(data)
            }
            override fun onFailure(reasonObj: Any) {

            }
        }
        // The server base is read from the JVM system property hiprint.server, and the fixed host
        // is used when that property is unset.
        RequestCenter.requestBodyRequest2(
            (System.getProperty("hiprint.server") ?: "https://server.vendor.example") + "/pecker-web/production/calibration/getProductionCalibrationPageInfo",
            map,
            disposeDataListener,
            CalibrationQuery::class.java
        )
    }

    //日志打印在控制台
    fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
