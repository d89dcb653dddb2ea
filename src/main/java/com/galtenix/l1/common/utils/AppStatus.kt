/*
 * Reports whether a network connection is up, through one shared instance that holds the
 * application context.
 */
package com.galtenix.l1.common.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
class AppStatus private constructor(private val context: Context) {

    companion object {
        private var instance: AppStatus? = null

        /**
         * The first call creates the instance; later calls return it and ignore their context
         * argument.
         */
        @JvmStatic
        fun getInstance(context: Context): AppStatus =
            instance ?: AppStatus(context.applicationContext ?: context).also { instance = it }
    }

    val isOnline: Boolean
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // When there is no active network the value is null, which counts as offline.
            return manager.activeNetworkInfo?.isConnected == true
        }
}
