package com.galtenix.coredata.code

/**
 * Bundles a type code with optional bitmap, G-code or coordinate input, each null by default.
 */
data class CoreDataBean(val dataType: Int, val bmpData: CoreDataForBitmap? = null, val gCodeData: CoreDataForGCode? = null, val coordinate: CoreDataForCoordinate? = null)
