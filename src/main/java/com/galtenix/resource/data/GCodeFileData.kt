package com.galtenix.resource.data

/*
*@description "GcodeFile文件的实体类"
*/
data class GCodeFileData(
    val fileName: String,
    val filePath: String,
    val dataName: String = "00000000"
)
