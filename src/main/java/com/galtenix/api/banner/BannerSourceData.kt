/*
 * Holds one banner entry from the data list of BannerSourceFindByDeviceType.
 */
package com.galtenix.api.banner

data class BannerSourceData(
        val sourcePath: String,
        val jumpPath: String,
        val deviceType: Int,
        val language: Int,
        val effective: Int
)
