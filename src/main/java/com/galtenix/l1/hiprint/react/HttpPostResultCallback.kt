/*
 * Settles a JS promise with the outcome of a POST request, after logging both the response and the
 * error.
 */
package com.galtenix.l1.hiprint.react

import com.angcyo.http.base.readString
import com.angcyo.library.ex.elseNull
import com.facebook.react.bridge.Promise
import com.galtenix.l1.common.log.LogUtil
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Post请求结果回调
 */
internal class HttpPostResultCallback(private val promise: Promise) :
    (Response<ResponseBody>?, Throwable?) -> Unit {

    override fun invoke(data: Response<ResponseBody>?, error: Throwable?) {
        LogUtil.i("httpPost data:$data")
        LogUtil.i("httpPost error:$error")
        error?.let {
            // reject returns Unit, not null, so the resolve branch below runs only when there is
            // no error.
            promise.reject(it)
        }.elseNull {
            // Resolves with the response body read as a string.
            promise.resolve(data?.body().readString())
        }
    }
}
