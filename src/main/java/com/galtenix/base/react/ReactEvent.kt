package com.galtenix.base.react

import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 发给JS的事件: 事件名 + 数据
 */
data class ReactEvent(val eventName: String, val data: Map<String, Any?>)

/**通过LiveEventBus "ReactEvent" 发送事件, 由 LPAndroidModel 转发给JS*/
fun postReactEvent(eventName: String, data: Map<String, Any?>) {
    LiveEventBus.get("ReactEvent", ReactEvent::class.java).post(ReactEvent(eventName, data))
}
