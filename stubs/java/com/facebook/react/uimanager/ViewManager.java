// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): a native view manager (this app registers none).
package com.facebook.react.uimanager;

import android.view.View;

@SuppressWarnings("rawtypes")
public abstract class ViewManager<T extends View, C extends ReactShadowNode> {
}
