/*
 * Bundles a bitmap with point data and its min/max range.
 */
package com.galtenix.l1.common.views

import android.graphics.Bitmap

data class CoordinateDataAll(val bitmap: Bitmap,val data:CoordinateData,val rang:CoordinateDataRang)
