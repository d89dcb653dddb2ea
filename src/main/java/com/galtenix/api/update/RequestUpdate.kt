/*
 * Runs three update requests through RequestCenter: a version query, and two downloads that each
 * yield an InputStream. Each method uses the caller's listener if one is given. Otherwise a
 * default listener logs the result and posts it on LiveEventBus under "ApplyUpdateBean",
 * "DownloadBinData" or "DownloadFile". The default failure handlers only log, and the one for the
 * version query does nothing at all.
 */
package com.galtenix.api.update

import com.galtenix.api.RequestCenter
import com.galtenix.api.constants.HttpConstants
import com.galtenix.api.update.data.ApplyUpdateBean
import com.galtenix.api.update.data.DownloadBinData
import com.galtenix.api.update.data.DownloadFile
import com.galtenix.api.userinfo.RequestUserInfo
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.galtenix.network.okhttp.listener.DisposeDownloadListener
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.InputStream

object RequestUpdate {

    private val TAG = "RequestUpdate"

    fun requestDeviceVersion(map: HashMap<String, String>, listener: DisposeDataListener? = null) {
        // The default handler logs through RequestUserInfo with the tag "version" rather than
        // through this object's log, then broadcasts the bean.
        val listener = listener ?: object : DisposeDataListener {
            override fun onSuccess(responseObj: Any) {
                val data = responseObj as ApplyUpdateBean
                RequestUserInfo.log("设备更新信息网络数据回调:\n data:$data","version")
                LiveEventBus.get<Any>("ApplyUpdateBean").post(data)
            }
            override fun onFailure(reasonObj: Any) {
            }
        }

        RequestCenter.getRequest(HttpConstants.UPDATE_GET_INFO_URL, map, listener, ApplyUpdateBean::class.java)
    }

    fun requestDownloadData(
        map: HashMap<String, String>,
        url: String,
        listener: DisposeDownloadListener? = null
    ) {

        // The default handler neither reads nor closes the stream. It wraps the stream in
        // DownloadBinData and hands it to the bus subscribers.
        val listener = listener ?: object : DisposeDownloadListener {
            override fun onSuccess(responseObj: Any) {
                val data = responseObj as InputStream
                log("下载固件版本网络数据回调:\n data:$data",  "Factory2UpdateMainActivity")
                LiveEventBus.get<Any>("DownloadBinData").post(DownloadBinData(data))
            }
            override fun onProgress(progress: Int) {
                log("下载进度 -- progress:$progress","版本更新")
            }
            override fun onFailure(reasonObj: Any) {
                log("")
            }
        }

        log("开始下载:${HttpConstants.rootUlr}/${url}")
        // Here url is relative and is joined to rootUlr with a single slash. A root R and url
        // "a.bin" give "R/a.bin", but a leading slash in url would give "R//a.bin".
        RequestCenter.downloadFileToInputStream(
            HttpConstants.rootUlr + "/" + url,
            map,
            listener
        )
    }

    /**
     * 下载完整地址 url 的文件; 不传 listener 时, 文件流通过 "DownloadFile" 发出
     */
    fun requestDownloadFile(
        map: HashMap<String, String>,
        url: String,
        listener: DisposeDownloadListener? = null
    ) {
        val listener = listener ?: object : DisposeDownloadListener {
            override fun onSuccess(responseObj: Any) {
                val data = responseObj as InputStream
                log("下载文件网络数据回调:\n data:$data")
                LiveEventBus.get<Any>("DownloadFile").post(DownloadFile(data))
            }
            override fun onProgress(progress: Int) {
                log("下载进度 -- progress:$progress")
            }
            override fun onFailure(reasonObj: Any) {
                log("下载失败:$reasonObj")
            }
        }
        log("开始下载:$url")
        // Unlike requestDownloadData, this method passes url through unchanged, so it must already
        // be a complete address.
        RequestCenter.downloadFileToInputStream(url, map, listener)
    }

    /**
     * Shared logger whose tag defaults to RequestUpdate; some calls in requestDownloadData pass
     * their own tag instead.
     */
    fun log(msg: String, tag: String = TAG) = LogUtil.i(msg, tag)
}
