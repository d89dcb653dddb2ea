package com.galtenix.base.sharedpre

import android.content.Context

/**
 * App-wide flags kept in SharedPreferences: whether the user agreed to the policy, whether the
 * guide pages are shown, and whether a version is started for the first time.
 */
object SpUtils {
    private const val SP_FILE = "appSp"
    private const val KEY_USER_IS_AGREE = "userIsAgree"
    private const val KEY_GUIDE_PAGE_FIRST = "guidePageFirst"
    private const val KEY_NEW_VERSION_APP = "newVersionApp_"

    private fun sp(context: Context) = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)

    fun getUserIsAgree(context: Context): Boolean = sp(context).getBoolean(KEY_USER_IS_AGREE, false)

    fun setUserIsAgree(context: Context, agree: Boolean) {
        sp(context).edit().putBoolean(KEY_USER_IS_AGREE, agree).apply()
    }

    /** True until the guide pages were set as seen. */
    fun getGuidePageFirst(context: Context): Boolean = sp(context).getBoolean(KEY_GUIDE_PAGE_FIRST, true)

    fun setGuidePageFirst(context: Context, first: Boolean) {
        sp(context).edit().putBoolean(KEY_GUIDE_PAGE_FIRST, first).apply()
    }

    /** True while [version] has not been set as started. */
    fun getNewVersionApp(context: Context, version: String): Boolean =
        sp(context).getBoolean(KEY_NEW_VERSION_APP + version, true)

    fun setNewVersionApp(context: Context, version: String, isNew: Boolean) {
        sp(context).edit().putBoolean(KEY_NEW_VERSION_APP + version, isNew).apply()
    }
}
