/*
 * Immutable pairing of a device address with an integer status, defaulting to 0.
 */
package com.galtenix.bluetooth.server

data class BluetoothConnectionStatus(val address:String, val status:Int = 0)
