/*
 * Makes a random UUID as 32 hex characters, with the hyphens removed.
 */
package com.galtenix.l1.common.utils

import java.util.UUID

object UUIDUtils {

    @JvmStatic
    fun getUUID(): String = UUID.randomUUID().toString().replace("-", "")
}
