/*
 * Declares an empty singleton object with no members.
 */
package com.galtenix.resource.help

object ResourceHelp
