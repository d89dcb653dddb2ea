// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): the layout node of a native view.
package com.facebook.react.uimanager;

public interface ReactShadowNode<T extends ReactShadowNode> {
}
