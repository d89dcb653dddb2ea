/*
 * Response wrapper for the banner query: status code, message and banner list.
 */
package com.galtenix.api.banner

data class BannerSourceFindByDeviceType(val code: Int, val msg: String, val data: List<BannerSourceData>)
