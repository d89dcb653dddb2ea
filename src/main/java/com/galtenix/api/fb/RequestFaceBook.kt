/*
 * Sends three account requests (create, lookup by user id, bind email) through RequestCenter, each
 * with the caller's parameter map and a response class. A caller may pass its own
 * DisposeDataListener. Otherwise a default listener casts the response to that class, logs it via
 * mLog, and posts it on a LiveEventBus channel keyed by the class's simple name. The default
 * failure callbacks are empty, so only successes reach the bus.
 */
package com.galtenix.api.fb

import com.galtenix.api.RequestCenter
import com.galtenix.api.constants.HttpConstants
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.jeremyliao.liveeventbus.LiveEventBus

object RequestFaceBook {

    /**
     * Resolves to the object's simple class name and serves as mLog's default tag.
     */
    private val TAG = this::class.java.simpleName

    /**
     * FB账号创建
     */
    fun requestFbCreate(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        // A caller-supplied listener replaces this one entirely, so nothing is logged or posted to
        // the bus in that case.
        val mListener = listener ?: object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                var fbCreateData = responseObj as FaceBookCreateData
                mLog("网络数据回调:\n data:$fbCreateData")
                // Observers must subscribe with exactly this key string to receive the created
                // account data.
                LiveEventBus.get<Any>("FaceBookCreateData")
                    .post(fbCreateData)
            }

            override fun onFailure(reasonObj: Any?) {
            }
        }
        // The class passed here has to match the cast in the default listener above.
        RequestCenter.requestBodyRequest(
            HttpConstants.USER_FB_CREATE,
            map,
            mListener,
            FaceBookCreateData::class.java
        )
    }

    /**
     * 通过第三方数据查找FB账号信息
     */
    fun requestFbFindByUserId(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        val mListener = listener ?: object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                var fbCreateData = responseObj as FaceBookFindData
                mLog("网络数据回调:\n data:$fbCreateData")
                LiveEventBus.get<Any>("FaceBookFindData")
                    .post(fbCreateData)
            }

            override fun onFailure(reasonObj: Any?) {
            }
        }
        // Lookup goes through getRequest, while create and bind use requestBodyRequest.
        RequestCenter.getRequest(
            HttpConstants.USER_FB_FIND_BY_USERID,
            map,
            mListener,
            FaceBookFindData::class.java
        )
    }


    /**
     * FB账号绑定邮箱
     */
    fun requestFbBindEmail(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        val mListener = listener ?: object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                var fbCreateData = responseObj as FaceBookBindEmailData
                mLog("网络数据回调:\n data:$fbCreateData")
                LiveEventBus.get<Any>("FaceBookBindEmailData")
                    .post(fbCreateData)
            }

            override fun onFailure(reasonObj: Any?) {
            }
        }
        RequestCenter.requestBodyRequest(
            HttpConstants.USER_FB_BIND_EMAIL,
            map,
            mListener,
            FaceBookBindEmailData::class.java
        )
    }

    /**
     * 日志
     */
    fun mLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
