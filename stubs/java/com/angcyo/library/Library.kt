// Stand-in for the com.angcyo library module (top-level members of com.angcyo.library): the
// application instance, logging, toast, screen size and string resources by name.
package com.angcyo.library

import android.annotation.SuppressLint
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.angcyo.library.component.RBackground

@SuppressLint("StaticFieldLeak")
private var _app: Application? = null

/**The running application; set by CoreApplication, else taken from the framework*/
fun app(): Application {
    val app = _app ?: (Class.forName("android.app.ActivityThread").getMethod("currentApplication")
        .invoke(null) as Application).also { _app = it }
    RBackground.init(app)
    return app
}

/**Remembers [application] as the one [app] answers*/
fun initApp(application: Application) {
    _app = application
    RBackground.init(application)
}

object L {
    var tag = "L"

    fun i(vararg msg: Any?) {
        Log.i(tag, msg.joinToString(" "))
    }

    fun e(vararg msg: Any?) {
        Log.e(tag, msg.joinToString(" "))
    }
}

/**Shows [text] as a short toast, on the main thread*/
fun toast(text: CharSequence?) {
    if (text.isNullOrEmpty()) return
    val show = { Toast.makeText(app(), text, Toast.LENGTH_SHORT).show() }
    if (Looper.myLooper() == Looper.getMainLooper()) show() else Handler(Looper.getMainLooper()).post(show)
}

val _screenWidth: Int
    get() = app().resources.displayMetrics.widthPixels

val _screenHeight: Int
    get() = app().resources.displayMetrics.heightPixels

/**The string resource called [name], or null when there is none*/
fun getAppString(name: String): String? {
    val id = app().resources.getIdentifier(name, "string", app().packageName)
    return if (id == 0) null else app().getString(id)
}
