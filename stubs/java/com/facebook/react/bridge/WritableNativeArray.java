// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): the array of the bridge, here backed by a Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements ReadableArray {
    private final ArrayList<Object> list = new ArrayList<>();

    @Override public int size() { return list.size(); }
    @Override public String getString(int index) { Object v = list.get(index); return v == null ? null : v.toString(); }
    @Override public ArrayList<Object> toArrayList() { return new ArrayList<>(list); }

    public void pushString(String value) { list.add(value); }

    @Override
    public String toString() {
        return list.toString();
    }
}
