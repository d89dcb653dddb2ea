/*
 * Wraps one flag saying whether the device is currently working.
 */
package com.galtenix.bluetooth.datas

data class DeviceWorking(
    val working: Boolean/**是否正在工作*/
)
