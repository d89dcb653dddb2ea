/*
 * Wraps android.util.Log and prefixes every tag with the module name `model` plus "--". Output is
 * controlled by shared mutable fields: `debug` switches v, d, i, w and e on or off, while `log`
 * ignores `debug` and prints only when `level` equals LEVEL_VERBOSE. The level constants are plain
 * strings compared for equality, not ranked.
 */
package com.galtenix.l1.common.log

import android.util.Log

/**
 * 自定义日志工具
 */
object LogUtil {

    private const val TAG = "LogUtil"

    /**
     * ****************** 日志级别 *******************
     */

    /**
     * verbose 日志级别
     */
    const val LEVEL_VERBOSE = "levelVerbose"

    /**
     * debug 日志级别
     */
    const val LEVEL_DEBUG = "levelDebug"

    /**
     * info 日志级别
     */
    const val LEVEL_INFO = "levelInfo"

    /**
     * warn 日志级别
     */
    const val LEVEL_WARN = "levelWarn"

    /**
     * error 日志级别
     */
    const val LEVEL_ERROR = "levelError"

    /**
     * assert 日志级别
     */
    const val LEVEL_ASSERT = "levelAssert"

    /**
     * 日志级别
     */
    var level: String = LEVEL_INFO

    /**
     * 是否开启debug模式
     */
    var debug: Boolean = true

    /**
     * 模块
     */
    var model: String = ""

    /**
     * 普通日志输出
     */
    fun log(msg: String, tag: String = TAG) {
        // Only an exact match passes, so with the default LEVEL_INFO nothing is printed.
        if (level == LEVEL_VERBOSE) {
            Log.v("$model--$tag", msg)
        }
    }

    /**
     * verbose 日志输出
     */
    fun v(msg: String, tag: String = TAG) {
        if (debug) {
            Log.v("$model--$tag", msg)
        }
    }

    /**
     * Debug 日志输出
     */
    fun d(msg: String, tag: String = TAG) {
        if (debug) {
            Log.d("$model--$tag", msg)
        }
    }

    /**
     * Info 日志输出
     *
     * @param msg 日志消息
     * @param tag 过滤标签
     */
    fun i(msg: String, tag: String = TAG) {
        if (debug) {
            // A tag of 50 or more characters swaps roles. For example, i("hi", a 60-character tag)
            // logs under tag "model--hi" with the long tag as the message.
            if (tag.length < 50) {
                Log.i("$model--$tag", msg)
            } else {
                Log.i("$model--$msg", tag)
            }
        }
    }

    /**
     * Warn 日志输出
     */
    fun w(msg: String, tag: String = TAG) {
        if (debug) {
            Log.w("$model--$tag", msg)

        }
    }

    /**
     * Error 日志输出
     */
    fun e(msg: String, tag: String = TAG) {
        if (debug) {
            Log.e("$model--$tag", msg)
        }
    }
}
