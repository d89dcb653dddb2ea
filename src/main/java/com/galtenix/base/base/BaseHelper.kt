/*
 * Holds a global Context assigned in BaseApplication.onCreate; reading it before then throws
 * UninitializedPropertyAccessException.
 */
package com.galtenix.base.base

import android.content.Context

object BaseHelper {
    lateinit var mContext: Context

}
