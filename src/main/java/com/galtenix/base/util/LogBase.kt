/*
 * Routes info and error messages to LogUtil, using the reassignable logTag when no tag is given.
 */
package com.galtenix.base.util

import com.galtenix.l1.common.log.LogUtil

object LogBase {
    var logTag = "LogBase"
    fun logInfo(msg: String, tag: String = logTag) {
        LogUtil.i(msg, tag)
    }
    fun logError(msg: String, tag: String = logTag) {
        LogUtil.e(msg, tag)
    }
}
