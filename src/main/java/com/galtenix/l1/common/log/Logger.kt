/*
 * An empty singleton with no members, state or behaviour.
 */
package com.galtenix.l1.common.log

object Logger
