/*
 * Process-wide singleton of mutable state: a flag, two name strings and two growable string lists.
 */
package com.galtenix.base.factory.cache

object FactoryL1DataCache {
    var l1DataHandle=false
    var gCodeDataNameL1 = "00000000"
    var bmpDataNameL1 = "00000000"
    var debugBmpDataL1 = mutableListOf<String>()
    var debugGCodeDataL1 = mutableListOf<String>()
}
