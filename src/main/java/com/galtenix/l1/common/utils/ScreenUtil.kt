/*
 * Reads the display's width and height in pixels from the given context's resources.
 */
package com.galtenix.l1.common.utils

import android.content.Context
import android.graphics.Point

object ScreenUtil {

    /**
     * 屏幕宽高(px)
     */
    @JvmStatic
    fun getWindowSize(context: Context?): Point {
        // A null context throws here because of the not-null assertion.
        val metrics = context!!.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
