/*
 * Wraps a lambda as a named bitmap callback that forwards each bitmap unchanged.
 */
package com.galtenix.l1.hiprint.react

import android.graphics.Bitmap

internal class BitmapCallback(private val action: (Bitmap?) -> Unit) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        action(bitmap)
    }
}
