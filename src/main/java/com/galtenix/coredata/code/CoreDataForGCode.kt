/*
 * Describes a G-code input by file path and names. The uniqueName default calls
 * TimeUtils.getTimeStamp() again each time an instance is built.
 */
package com.galtenix.coredata.code

import com.galtenix.l1.common.utils.TimeUtils

data class CoreDataForGCode(val filePath: String, val fileName: String = "", val dataName: String = "00000000", val uniqueName: String = TimeUtils.getTimeStamp().toString())
