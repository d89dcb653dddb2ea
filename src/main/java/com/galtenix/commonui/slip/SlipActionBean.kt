/*
 * Wraps one side-menu action so it can be posted as a bus event.
 */
package com.galtenix.commonui.slip

data class SlipActionBean(
    val slipViewAction: SlipViewAction
)
