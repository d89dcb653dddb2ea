// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): a module that JavaScript calls by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();

    void invalidate();
}
