package com.galtenix.base.constants

/**
 * Codes for the kind of data a job works on; values are compared as ints, so keep each distinct
 * and unchanged.
 */
object WorkingDataType {
    /** 工作状态 bmp */
   const val WORKING_DATA_TYPE_BMP = 1
    /** 工作状态 gCode */
    const val WORKING_DATA_TYPE_G_CODE = 2
    /** 工作状态 draw */
    const val WORKING_DATA_TYPE_DRAW = 3
    /** 工作状态 History */
    const val WORKING_DATA_TYPE_HISTORY = 4
}
