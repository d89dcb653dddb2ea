/*
 * Process-wide singleton whose mutable fields hold a type code, name strings and byte arrays that
 * any caller can read or overwrite.
 */
package com.galtenix.base.factory.cache

object FactoryDataCache {
    var dataType = 0
    /**
     * Null until assigned, whereas the debug arrays start out empty.
     */
    var resultBytes1: ByteArray? = null
    var resultBytes2: ByteArray? = null
    var blueName = ""
    var gCodeDataName = "00000000"
    var bmpDataName = "00000000"
    var bmpDataName3 = "00000000"
    var debugGCodeData = byteArrayOf()
    var debugBmpData = byteArrayOf()
    var debugBmpData3 = byteArrayOf()
    var debugPrintData = byteArrayOf()
}
