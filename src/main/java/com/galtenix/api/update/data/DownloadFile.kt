/*
 * Wraps the input stream of a downloaded file as one value.
 */
package com.galtenix.api.update.data

import java.io.InputStream

data class DownloadFile (
    val fileData: InputStream
)
