/*
 * Wraps one Bitmap as print data; the data class keeps the reference, not a copy.
 */
package com.galtenix.base.component.print.datas

import android.graphics.Bitmap

data class DataTypeBmp(val bitmap: Bitmap)
