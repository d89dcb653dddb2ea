// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): makes the React context with the native modules of every package and
// initialises them, as the bridge does when the JS bundle starts; it follows the resumed activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext reactContext;
    private final String jsMainModuleName;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsMainModuleName) {
        this.jsMainModuleName = jsMainModuleName;
        reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.addNativeModule(module);
            }
        }
        for (NativeModule module : reactContext.getNativeModules()) {
            module.initialize();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { reactContext.setCurrentActivity(activity); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                if (reactContext.getCurrentActivity() == activity) {
                    reactContext.setCurrentActivity(null);
                }
            }
        });
    }

    /**
     * Never null here, unlike React Native, where it stays null until the context is built in the
     * background.
     */
    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }
}
