/*
 * Wraps a single Bitmap as the bitmap input for a CoreDataBean.
 */
package com.galtenix.coredata.code

import android.graphics.Bitmap

data class CoreDataForBitmap(
    val bitmap: Bitmap
)
