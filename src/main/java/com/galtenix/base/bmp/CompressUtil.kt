/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.galtenix.base.bmp

object CompressUtil
