/*
 * Holds a file name, with path and from as optional values that have defaults.
 */
package com.galtenix.creation.data

data class TextTypeFileData (
    val fileName: String,//文件名称
    val filePath: String = "",//文件路径
    val from: Int = 0
)
