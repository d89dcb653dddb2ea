/*
 * Holds a width and height as strings plus a mutable setting flag that starts false.
 */
package com.galtenix.l1.common.share

data class SizeSetting(
    val sizeW : String,
    val sizeH : String,
    var setting : Boolean = false
)
