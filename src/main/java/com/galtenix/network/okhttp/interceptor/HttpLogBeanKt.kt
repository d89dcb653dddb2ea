/*
 * Posts log text onto the event bus channel that LogFileInterceptor.init() listens on, so any code
 * can append to the HTTP log file.
 */
@file:JvmName("HttpLogBeanKt")

package com.galtenix.network.okhttp.interceptor

import com.jeremyliao.liveeventbus.LiveEventBus

fun postHttpLog(log: String) {
    LiveEventBus.get<HttpLogBean>(HttpLogBean.KEY).post(HttpLogBean(log))
}

fun postLog(log: String) {
    postHttpLog(log)
}
