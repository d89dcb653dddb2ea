/*
 * Resolves a color resource id to a color int, using ContextCompat.getColor from API level 23
 * upward and Resources.getColor below it.
 */
package com.galtenix.commonui.common

import android.content.Context
import android.os.Build

import androidx.core.content.ContextCompat

object ColorUtil {
    //SDK版本号
    val version = Build.VERSION.SDK_INT

    fun getColor(context: Context, id: Int): Int {
        return if (version >= 23) {
            ContextCompat.getColor(context, id)
        } else {
            context.resources.getColor(id)
        }
    }
}
