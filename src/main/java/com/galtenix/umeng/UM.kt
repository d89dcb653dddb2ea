/*
 * Records sign-ins and statistics events only as info log lines under the tag UM; each event
 * carries the user id from the last sign-in.
 */
package com.galtenix.umeng

import com.galtenix.l1.common.log.LogUtil

/**
 * 统计模块: 不接入统计SDK, 事件只写入日志
 */
object UM {

    const val TAG = "UM"

    /**登录用户的id, 后续事件都记在此用户下*/
    var userId: String? = null

    fun signInUserId(userId: String?) {
        this.userId = userId
        LogUtil.i("signIn userId:$userId", TAG)
    }
}

/**统计事件, [values]填充事件的属性*/
fun umengEventValue(eventId: String, values: (HashMap<String, String>.() -> Unit)? = null) {
    // The builder lambda fills a fresh map; when no lambda is given, the event is logged with an
    // empty map.
    umengEventValue(eventId, HashMap<String, String>().apply { values?.invoke(this) })
}

/**统计事件, 属性为[map]*/
fun umengEventValue(eventId: String, map: HashMap<String, String>) {
    LogUtil.i("event:$eventId userId:${UM.userId} values:$map", UM.TAG)
}
