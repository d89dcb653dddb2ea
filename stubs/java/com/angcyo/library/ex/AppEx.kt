// Stand-in for the app/context extensions of com.angcyo.library.ex (com.angcyo library module):
// debug flag, intent defaults, permissions, market page, and the SharedPreferences store (hawk).
package com.angcyo.library.ex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.angcyo.library.app
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**Is the application built debuggable?*/
fun isAppDebug(): Boolean = (app().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

/**An intent started from a context that is no activity needs a new task*/
fun Intent.baseConfig(context: Context): Intent {
    if (context !is Activity) {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return this
}

/**Are all [permissions] granted?*/
fun Context.havePermission(permissions: List<String>): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
}

/**Are all [permissions] granted? Asks for the missing ones when this is an activity*/
fun Context.checkPermissions(vararg permissions: String): Boolean {
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isNotEmpty() && this is Activity) {
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), 909)
    }
    return missing.isEmpty()
}

/**Opens the market page of [packageName]*/
fun Context.toMarketDetails(packageName: String = this.packageName) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    startActivity(intent.baseConfig(this))
}

private val hawkGson = Gson()

private fun hawk() = app().getSharedPreferences("hawk", Context.MODE_PRIVATE)

/**Keeps [value] as JSON under [key]*/
fun hawkPut(key: String?, value: Any?) {
    hawk().edit().putString(key, value?.let { hawkGson.toJson(it) }).apply()
}

/**The value kept under [key] by [hawkPut], or null*/
inline fun <reified T> hawkGet(key: String?): T? = hawkGetJson(key)?.let {
    hawkFromJson(it, object : TypeToken<T>() {}.type)
}

fun hawkGetJson(key: String?): String? = hawk().getString(key, null)

fun <T> hawkFromJson(json: String, type: java.lang.reflect.Type): T? = hawkGson.fromJson(json, type)
