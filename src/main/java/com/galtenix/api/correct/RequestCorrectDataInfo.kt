/*
 * Sends correct-data requests (save, find by address, find all) through RequestCenter, passing
 * each one the bean class that its response is expected to be. A caller may pass its own
 * DisposeDataListener, which then receives the result directly. When none is given, a default
 * listener logs the bean and posts it on LiveEventBus under a key equal to the bean class's simple
 * name, so observers subscribe with that string.
 */
package com.galtenix.api.correct

import com.galtenix.api.RequestCenter
import com.galtenix.api.constants.HttpConstants
import com.galtenix.api.correct.data.CorrectDataInfoFindAllBean
import com.galtenix.api.correct.data.CorrectDataInfoFindByAddressBean
import com.galtenix.api.correct.data.CorrectDataInfoSaveBean
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.jeremyliao.liveeventbus.LiveEventBus

object RequestCorrectDataInfo {
    private const val TAG = "RequestCorrectDataInfo"

    /**
     * 修正数据上传服务端
     */
    fun requestSaveData(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        // The default callback is built only when listener is null. A supplied listener replaces
        // it entirely, so nothing is logged or posted in that case, and this default drops
        // failures silently.
        val callBack = listener ?: object : DisposeDataListener {
            override fun onFailure(reasonObj: Any?) {
            }

            override fun onSuccess(responseObj: Any) {
                // The cast throws if the response is not the class passed below, so this cast and
                // the class argument must stay in step. The same holds in the two lookups.
                responseObj as CorrectDataInfoSaveBean
                log(msg = "requestSaveData 数据回调:\n data:${responseObj}")
                LiveEventBus.get<Any>("CorrectDataInfoSaveBean").post(responseObj)
            }
        }
        // Save goes through requestBodyRequest, while both lookups below use getRequest with the
        // caller's map.
        RequestCenter.requestBodyRequest(
            HttpConstants.CORRECT_DATA_SAVE_URL,
            map,
            callBack,
            CorrectDataInfoSaveBean::class.java
        )
    }

    /**
     * 根据地址查询修正数据
     */
    fun requestFindByAddress(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        val callBack = listener ?: object : DisposeDataListener {
            override fun onFailure(reasonObj: Any?) {
            }

            override fun onSuccess(responseObj: Any) {
                responseObj as CorrectDataInfoFindByAddressBean
                log(msg = "requestFindByAddress 网络数据回调:\n data:${responseObj}")
                LiveEventBus.get<Any>("CorrectDataInfoFindByAddressBean").post(responseObj)
            }
        }
        RequestCenter.getRequest(

            HttpConstants.CORRECT_DATA_FIND_BY_ADDRESS_URL,
            map,
            callBack,
            CorrectDataInfoFindByAddressBean::class.java
        )
    }

    /**
     * findAll
     */
    fun requestFindAll(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        val callBack = listener ?: object : DisposeDataListener {
            override fun onFailure(reasonObj: Any?) {
            }

            override fun onSuccess(responseObj: Any) {
                responseObj as CorrectDataInfoFindAllBean
                log(msg = "requestFindAll 网络数据回调:\n data:${responseObj}")
                LiveEventBus.get<Any>("CorrectDataInfoFindAllBean").post(responseObj)
            }
        }
        RequestCenter.getRequest(
            HttpConstants.CORRECT_DATA_FIND_ALL_URL,
            map,
            callBack,
            CorrectDataInfoFindAllBean::class.java
        )
    }


    /**
     * Logs at info level under this object's TAG unless the caller passes another tag.
     */
    fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

}
