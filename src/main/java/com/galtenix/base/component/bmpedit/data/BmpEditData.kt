/*
 * Holds the two Bitmap references passed into the bitmap edit component.
 */
package com.galtenix.base.component.bmpedit.data

import android.graphics.Bitmap

data class BmpEditData(val bitmap: Bitmap, val nBitmap: Bitmap)
