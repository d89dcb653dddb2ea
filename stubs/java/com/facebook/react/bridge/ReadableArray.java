// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): an array that JavaScript passed in.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    String getString(int index);

    ArrayList<Object> toArrayList();
}
