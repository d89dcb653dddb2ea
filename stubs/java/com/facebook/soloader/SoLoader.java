// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): its native library loader. The JS engine's libraries are not here, so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
