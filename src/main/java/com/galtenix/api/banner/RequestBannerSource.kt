/*
 * Fetches banners through the signed GET path. When the caller gives no listener, it logs the
 * decoded response and posts it on LiveEventBus under "BannerSourceFindByDeviceType".
 */
package com.galtenix.api.banner

import com.galtenix.api.RequestCenter
import com.galtenix.api.constants.HttpConstants
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.HashMap

object RequestBannerSource {
    private val TAG = RequestBannerSource::class.java.simpleName

    /**
     * A caller-supplied listener replaces the default one, so nothing is posted to the bus in that
     * case. getRequest also alters map in place.
     */
    fun requestFindByDeviceType(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        var dListener = listener
        if (dListener == null) {
            dListener = object : DisposeDataListener {
                override fun onSuccess(responseObj: Any) {
                    // The cast expects the handle to decode into the class passed to getRequest
                    // below.
                    val data = responseObj as BannerSourceFindByDeviceType
                    mLog("网络数据回调:\n data:$data")
                    LiveEventBus
                            .get<Any>("BannerSourceFindByDeviceType")
                            .post(data)
                }

                // The default listener drops failures: nothing is logged or posted.
                override fun onFailure(reasonObj: Any?) {}
            }
        }
        RequestCenter.getRequest(HttpConstants.BANNER_SOURCE_DEVICE_TYPE, map, dListener, BannerSourceFindByDeviceType::class.java)
    }

    fun mLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
