/*
 * Sends help-module messages to LogUtil.i at info level, under the tag HelpLogUtil unless the
 * caller passes another tag.
 */
package com.galtenix.help.util

import com.galtenix.l1.common.log.LogUtil

/** 帮助模块日志 */
object HelpLogUtil {
    private const val TAG = "HelpLogUtil"

    fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
