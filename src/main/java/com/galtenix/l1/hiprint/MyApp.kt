/*
 * Gives Kotlin and Java callers the context that BaseHelper.mContext holds, read again on each
 * access.
 */
package com.galtenix.l1.hiprint

import android.content.Context
import com.galtenix.base.base.BaseHelper

class MyApp {

    companion object {
        /**
         * 应用上下文, 即启动时设置的 BaseHelper.mContext
         */
        @JvmStatic
        val mContext: Context
            get() = BaseHelper.mContext
    }
}
