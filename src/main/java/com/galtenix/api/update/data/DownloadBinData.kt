/*
 * Event payload that carries a downloaded stream to LiveEventBus subscribers.
 */
package com.galtenix.api.update.data

import java.io.InputStream

data class DownloadBinData(val mInputStream: InputStream)
