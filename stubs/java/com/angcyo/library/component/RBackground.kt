// Stand-in for com.angcyo.library.component.RBackground / lastContext of the com.angcyo library
// module: follows the activities of the application to tell the last one and whether the app
// came from the background.
package com.angcyo.library.component

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.angcyo.library.app
import java.lang.ref.WeakReference

/**The last created or resumed activity, else the application*/
val lastContext: Context
    get() = RBackground.lastActivity?.get() ?: app()

object RBackground : Application.ActivityLifecycleCallbacks {

    private var registered: Application? = null
    internal var lastActivity: WeakReference<Activity>? = null
    private var startedCount = 0
    private var createdFromBackground = false

    fun init(application: Application) {
        if (registered === application) return
        registered = application
        application.registerActivityLifecycleCallbacks(this)
    }

    /**Was the last activity created while no activity of the app was started?*/
    fun isCreatedFromBackground(): Boolean = createdFromBackground

    /**Is no activity of the app started?*/
    fun isBackground(): Boolean = startedCount <= 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdFromBackground = startedCount <= 0
        lastActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityResumed(activity: Activity) {
        lastActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (lastActivity?.get() === activity) lastActivity = null
    }
}
