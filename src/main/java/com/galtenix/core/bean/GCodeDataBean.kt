/*
 * Wraps a single processing-data file path, which defaults to null.
 */
package com.galtenix.core.bean

data class GCodeDataBean(
    // 加工数据文件路径
    var filePath: String? = null
)
