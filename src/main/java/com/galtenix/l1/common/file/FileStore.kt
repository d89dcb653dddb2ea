/*
 * Holds only a private logging helper with a fixed tag.
 */
package com.galtenix.l1.common.file

import com.galtenix.l1.common.log.LogUtil

object FileStore {

    private fun log(s: String) = LogUtil.i(s, tag = "CorrectData");
}
