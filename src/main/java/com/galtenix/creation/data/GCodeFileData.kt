/*
 * Carries a file's name and path, plus a data name that falls back to a fixed default.
 */
package com.galtenix.creation.data

data class GCodeFileData (
    val fileName: String,//文件名称
    val filePath: String,//文件路径
    val dataName: String = "00000000"
)
