/*
 * Fills a POST request config from values passed from JS: the URL, optional headers, and params
 * sent as a JSON body.
 */
package com.galtenix.l1.hiprint.react

import com.angcyo.http.RequestBodyConfig
import com.angcyo.http.base.toJsonElement
import com.facebook.react.bridge.ReadableMap

/**
 * 配置Post请求
 */
internal class HttpPostConfigAction(
    private val url: String,
    private val headers: ReadableMap?,
    private val params: ReadableMap?
) : (RequestBodyConfig) -> Unit {

    override fun invoke(config: RequestBodyConfig) {
        config.url = url

        // Headers are set only when a header map is supplied; a failure while assigning them is
        // printed and the request goes on without them.
        headers?.toHashMap()?.let {
            try {
                config.header = it
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        try {
            // A null params map gives a null body; a conversion failure is printed and leaves the
            // body unchanged.
            config.body = params?.toHashMap()?.toJsonElement()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
