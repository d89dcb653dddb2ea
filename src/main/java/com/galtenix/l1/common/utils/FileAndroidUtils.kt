/*
 * Declares an empty singleton object with no members.
 */
package com.galtenix.l1.common.utils

object FileAndroidUtils {

}
