/*
 * Event payload holding one integer code, posted when an option is tapped.
 */
package com.galtenix.devicesetting.data

data class SwitchViewBean(val type: Int)
