/*
 * Holds a device's name, address, product name and versions. The Long versions default to -1 and
 * the strings to null.
 */
package com.galtenix.core.bean

data class LaserPeckerDeviceBean(
    var name: String? = null,
    var address: String? = null,
    var softwareVersionLong: Long = -1,
    var softwareVersionString: String? = null,
    var hardwareVersionLong: Long = -1,
    var productName: String? = null
)
