// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): an interface whose calls go to JavaScript.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
