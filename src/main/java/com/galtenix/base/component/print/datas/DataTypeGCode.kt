/*
 * Identifies a file by path and name; uniqueName defaults to TimeUtils.getTimeStamp() as text,
 * evaluated at each construction.
 */
package com.galtenix.base.component.print.datas

import com.galtenix.l1.common.utils.TimeUtils

data class DataTypeGCode(
    val filePath: String,
    val fileName: String,
    val uniqueName: String = TimeUtils.getTimeStamp().toString()
)
