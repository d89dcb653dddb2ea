// Stand-in for com.angcyo.core.CoreApplication / coreApp() of the com.angcyo core module: the
// application that also owns the app-wide ViewModels.
package com.angcyo.core

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.angcyo.library.app
import com.angcyo.library.initApp

open class CoreApplication : Application(), ViewModelStoreOwner {

    val modelStore: ViewModelStore = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = modelStore

    /**Provider of the ViewModels that live as long as the application*/
    fun getAppViewModelProvider(): ViewModelProvider =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))

    override fun onCreate() {
        initApp(this)
        super.onCreate()
    }
}

fun coreApp(): CoreApplication = app() as CoreApplication
