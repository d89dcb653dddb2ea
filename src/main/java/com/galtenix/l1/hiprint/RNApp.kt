/*
 * Sets up a React Native host for the app process and keeps a static handle to the running
 * instance. onCreate stores that handle, sets ReactHelper fields, initializes SoLoader, then
 * builds the instance manager. sendEventToReact uses the handle to emit events to JavaScript.
 */
package com.galtenix.l1.hiprint

import android.content.Context
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.soloader.SoLoader
import com.galtenix.base.base.BaseApplication
import com.galtenix.base.react.ReactHelper
import com.galtenix.l1.hiprint.react.LPAndroidPackage

class RNApp : BaseApplication(), ReactApplication {

    companion object {
        var rnApp: RNApp? = null

        /**
         * Fills a fresh WritableMap with action and emits it under eventName; does nothing while
         * the app or its current React context is absent.
         */
        fun sendEventToReact(eventName: String, action: WritableMap.() -> Unit) {
            RNApp.Companion.rnApp?.reactNativeHost?.reactInstanceManager?.currentReactContext?.let { context ->
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(
                        eventName,
                        Arguments.createMap().also(action)
                    )
            }
        }
    }

    val mReactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {

        override fun getUseDeveloperSupport(): Boolean = false

        override fun getPackages(): MutableList<ReactPackage> =
            PackageList(this).packages.apply {
                // Appends the app's own native package to the autolinked package list.
                add(LPAndroidPackage())
            }

        override fun getJSMainModuleName(): String = "index"

        override fun getReactInstanceManager(): ReactInstanceManager =
            super.getReactInstanceManager()
    }

    override fun onCreate() {
        // Set before super.onCreate() so anything reached from there already sees these values.
        rnApp = this
        ReactHelper.inReactApplication = true
        ReactHelper.mainActivityClass = RNMainActivity::class.java
        super.onCreate()
        // Must come before the next line, since building the instance manager loads native
        // libraries.
        SoLoader.init(this, false)
        val reactInstanceManager = reactNativeHost.reactInstanceManager
        initializeFlipper(this, reactInstanceManager)
    }

    /**
     * Empty, so the call in onCreate has no effect.
     */
    fun initializeFlipper(
        context: Context, reactInstanceManager: ReactInstanceManager
    ) {
        // Flipper 不在此初始化
    }

    override fun getReactNativeHost(): ReactNativeHost {
        return mReactNativeHost
    }
}
