package com.galtenix.base.react

import android.content.Context
import android.content.Intent

/**
 * Tells native screens whether they run inside the React Native application, and which activity
 * is its main screen. The React application sets both before its base onCreate runs.
 */
object ReactHelper {

    var inReactApplication: Boolean = false

    var mainActivityClass: Class<*>? = null

    fun isInReactApplication(): Boolean = inReactApplication

    /**
     * Starts the main screen of the React application (FLAG_ACTIVITY_NEW_TASK, which a start from
     * the application context needs); does nothing when none is set.
     */
    fun startMain(context: Context) {
        val cls = mainActivityClass ?: return
        context.startActivity(Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
