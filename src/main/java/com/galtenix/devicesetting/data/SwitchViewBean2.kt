/*
 * Bus event payload: type 1 highlights the third option, and other values restore the saved
 * choice.
 */
package com.galtenix.devicesetting.data

data class SwitchViewBean2(val type: Int)
