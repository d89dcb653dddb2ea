/*
 * Carries one line of HTTP log text over the event bus under KEY.
 */
package com.galtenix.network.okhttp.interceptor

data class HttpLogBean(val log: String) {
    companion object {
        const val KEY = "HttpLogBean"
    }
}
