/*
 * Takes the tag first and passes both values on to the common LogUtil, which takes the message
 * first.
 */
package com.galtenix.l1.hiprint.utils

import com.galtenix.l1.common.log.LogUtil as CommonLogUtil

/**
 * 日志工具, 标签在前; 输出交给 common 的 LogUtil(msg, tag)
 */
object LogUtil {

    fun d(tag: String, msg: String) = CommonLogUtil.d(msg, tag)

    fun i(tag: String, msg: String) = CommonLogUtil.i(msg, tag)

    fun w(tag: String, msg: String) = CommonLogUtil.w(msg, tag)

    fun e(tag: String, msg: String) = CommonLogUtil.e(msg, tag)
}
