/*
 * Writes info-level log lines for the image edit module, tagged EditLogUtil unless a tag is
 * passed.
 */
package com.galtenix.bmpedit.util

import com.galtenix.l1.common.log.LogUtil

/** 图片编辑模块日志 */
object EditLogUtil {
    private const val TAG = "EditLogUtil"

    fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
