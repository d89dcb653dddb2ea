/*
 * Sends HTTP requests through CommonOkHttpClient and routes each answer to a DisposeDataHandle
 * that wraps the caller's listener and, where given, the response class. getRequest,
 * formBodyRequest and requestBodyRequest first add a "sign" entry from MD5Sign and then drop any
 * "key" entry, so they change the caller's map in place. requestBodyRequest2,
 * downloadFileToInputStream and getEmailVerify skip the signing step. GET and form requests wrap
 * the map in RequestParams, while the JSON-body calls hand the map straight to CommonRequest.
 */
package com.galtenix.api

import com.galtenix.api.util.MD5Sign
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.network.okhttp.CommonOkHttpClient
import com.galtenix.network.okhttp.listener.DisposeDataHandle
import com.galtenix.network.okhttp.listener.DisposeDataListener
import com.galtenix.network.okhttp.request.CommonRequest
import com.galtenix.network.okhttp.request.RequestParams

import java.util.HashMap

/**
 * 用户操作请求类
 */
object RequestCenter {
    /**
     * get请求
     */
    fun getRequest(url: String, map: HashMap<String, String>, listener: DisposeDataListener?, clazz: Class<*>?) {
        // The signature is computed while any "key" entry is still in the map, and put overwrites
        // any "sign" the caller already set.
        map["sign"] = MD5Sign.getSignByMap(map)
        // Removing "key" only after signing keeps it out of what is sent: for example, {a=1,
        // key=k} goes out as {a=1, sign=...}.
        if (map.containsKey("key")) {
            map.remove("key")
        }
        val requestParams = RequestParams(map)
        log("GET 请求的参数：url:$url")
        log("GET 请求的参数：map:$map")
        // Only this GET path records the last URL and parameters in AppShareData.urlTest, as a
        // two-line string.
        AppShareData.urlTest = """url:$url 
 map:$map"""
        CommonOkHttpClient.get(CommonRequest.createGetRequest(url, requestParams),
                DisposeDataHandle(listener, clazz))
    }

    /**
     * Declared to throw, so Java callers must handle Exception. The steps match getRequest, but
     * the result is sent as a form-body POST.
     */
    @Throws(Exception::class)
    fun formBodyRequest(url: String, map: HashMap<String?, String?>, listener: DisposeDataListener?, clazz: Class<*>?) {
        map["sign"] = MD5Sign.getSignByMap(map)
        if (map.containsKey("key")) {
            map.remove("key")
        }
        val requestParams = RequestParams(map)

        log("POST 请求的参数：url:$url")
        log("POST 请求的参数：map:$map")
        CommonOkHttpClient.post(CommonRequest.createFormBodyRequest(url, requestParams),
                DisposeDataHandle(listener, clazz))
    }

    /**
     * This uses the same signing as getRequest, but the map itself, not RequestParams, is given to
     * CommonRequest to build the POST body.
     */
    fun requestBodyRequest(url: String, map: HashMap<String, String>, listener: DisposeDataListener?, clazz: Class<*>?) {
        map["sign"] = MD5Sign.getSignByMap(map)
        if (map.containsKey("key")) {
            map.remove("key")
        }
        log("POST 请求的参数：url:$url")
        log("POST 请求的参数：map:$map")
        CommonOkHttpClient.post(CommonRequest.createRequestBodyRequest(url, map),
                DisposeDataHandle(listener, clazz))
    }

    /**
     * JSON 请求体, 不加签名: 给生产后台(另一台服务器)用
     */
    fun requestBodyRequest2(url: String, map: HashMap<String, String>, listener: DisposeDataListener?, clazz: Class<*>?) {
        // No sign is added and "key" is kept, so the map goes out exactly as the caller built it.
        log("POST 请求的参数：url:$url")
        log("POST 请求的参数：map:$map")
        CommonOkHttpClient.post(CommonRequest.createRequestBodyRequest(url, map),
                DisposeDataHandle(listener, clazz))
    }

    fun downloadFileToSave(url: String, map: HashMap<String?, String?>, listener: DisposeDataListener?, clazz: Class<*>?) {
    }

    /**
     * This adds no sign and passes no response class, so the handle carries only the listener.
     */
    fun downloadFileToInputStream(url: String, map: HashMap<String, String>, listener: DisposeDataListener?) {
        if (map.containsKey("key")) {
            map.remove("key")
        }
        val requestParams = RequestParams(map)
        CommonOkHttpClient.downloadFile(CommonRequest.createGetRequest(url, requestParams),
                DisposeDataHandle(listener))
    }


    /**
     *  邮箱验证码校验
     */
    fun getEmailVerify(url: String, listener: DisposeDataListener?, clazz: Class<*>?) {
        // Parameters are null, so everything the server needs must already be in url.
        log("邮箱验证码校验 请求的参数：url:$url")
        CommonOkHttpClient.get(CommonRequest.createGetRequest(url, null),
                DisposeDataHandle(listener, clazz))
    }

    fun log(msg: String, tag: String = "RequestCenter") {
        LogUtil.i(msg, tag)
    }


}
