// Stand-in for com.angcyo.http (com.angcyo http module): GET and POST requests through OkHttp,
// answered as a retrofit2.Response once observed (see com.angcyo.http.rx.observe).
package com.angcyo.http

import com.angcyo.http.rx.RequestObservable
import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

class RequestBodyConfig {
    var url: String = ""
    var header: Map<String, Any?>? = null

    /**A JsonElement, or any object that Gson writes as the JSON body*/
    var body: Any? = null
}

val httpClient: OkHttpClient by lazy { OkHttpClient() }

fun get2Body(config: RequestBodyConfig.() -> Unit): RequestObservable<Response<ResponseBody>> =
    request(RequestBodyConfig().apply(config), false)

fun post2Body(config: RequestBodyConfig.() -> Unit): RequestObservable<Response<ResponseBody>> =
    request(RequestBodyConfig().apply(config), true)

private fun request(config: RequestBodyConfig, post: Boolean) = RequestObservable {
    val builder = Request.Builder().url(config.url)
        .headers(config.header.orEmpty().mapValues { it.value?.toString() ?: "" }.toHeaders())
    if (post) {
        val body = config.body
        val json = if (body is JsonElement) body.toString() else Gson().toJson(body ?: emptyMap<String, Any>())
        builder.post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
    }
    val raw = httpClient.newCall(builder.build()).execute()
    val body = raw.body!!
    if (raw.isSuccessful) Response.success(body, raw) else Response.error(body, raw)
}
