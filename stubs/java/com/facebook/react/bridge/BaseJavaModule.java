// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): the base of Java native modules.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }

    @Override
    public void invalidate() {
    }
}
