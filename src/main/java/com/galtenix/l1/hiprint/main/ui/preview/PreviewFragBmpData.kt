/*
 * Holds one Bitmap as a data class value for passing around.
 */
package com.galtenix.l1.hiprint.main.ui.preview

import android.graphics.Bitmap

data class PreviewFragBmpData(val bitmap: Bitmap)
