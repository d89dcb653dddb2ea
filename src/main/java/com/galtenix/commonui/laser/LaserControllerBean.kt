/*
 * Immutable snapshot of one controller tap. Every field defaults to 0.
 */
package com.galtenix.commonui.laser

data class LaserControllerBean(val viewDir :Int = 0, val state :Int = 0, val direction :Int = 0, val step :Int = 0, val make :Int = 0)
