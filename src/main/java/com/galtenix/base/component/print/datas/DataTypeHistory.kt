/*
 * One print history record holding file details, print settings as strings and a Long createData
 * value.
 */
package com.galtenix.base.component.print.datas

/**
 * Only dataType and material have defaults; every other field must be passed.
 */
data class DataTypeHistory(
    val id: Long,
    val filePath: String,
    val fileName: String,
    val dataName: String,
    val printTime: String,
    val fileType: String,
    val dataType: Int = 0,
    val fileSize: String,
    val material: String = "",
    val power: String,
    val depth: String,
    val dataSize: String,
    val createData: Long
)
