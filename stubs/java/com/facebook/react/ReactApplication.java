// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): the application that owns the host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
