/*
 * Registers this app's native code with React Native: the package exposes the LPAndroidModel
 * native module, built with the React application context, and exposes no custom view managers.
 */
package com.galtenix.l1.hiprint.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import java.util.Collections

class LPAndroidPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = ArrayList()
        modules.add(LPAndroidModel(reactContext))
        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View?, ReactShadowNode<*>>> {
        // No native UI components are provided, so React Native gets the JDK's shared, immutable
        // empty list.
        return Collections.emptyList()
    }
}
