// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): the context of the native modules. Calls to JavaScript modules are kept,
// in order, in jsCalls (module, method, arguments), where an example or test reads what JS got.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {
    public final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<>());
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Nothing reaches JavaScript here, unlike React Native, which passes each call to the JS
     * bundle over the bridge.
     */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    jsCalls.add(new Object[]{jsInterface.getSimpleName(), method.getName(), args});
                    return null;
                });
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.add(module);
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
