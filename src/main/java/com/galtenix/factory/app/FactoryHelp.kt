/*
 * Keeps a process-wide Context; initContext must run before mContext is read, or lateinit throws.
 */
package com.galtenix.factory.app

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object FactoryHelp {

    lateinit var mContext: Context

    fun initContext(context: Context) {
        mContext = context.applicationContext
    }
}
