// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): the map of the bridge, here backed by a Java map.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override public boolean hasKey(String name) { return map.containsKey(name); }
    @Override public boolean isNull(String name) { return map.get(name) == null; }
    /**
     * Any stored value becomes text here, whereas React Native throws
     * UnexpectedNativeTypeException for a value that is not a string.
     */
    @Override public String getString(String name) { Object v = map.get(name); return v == null ? null : v.toString(); }
    /**
     * A missing key throws NullPointerException here from unboxing, whereas React Native throws
     * NoSuchKeyException.
     */
    @Override public int getInt(String name) { return ((Number) map.get(name)).intValue(); }
    @Override public double getDouble(String name) { return ((Number) map.get(name)).doubleValue(); }
    @Override public boolean getBoolean(String name) { return (Boolean) map.get(name); }
    @Override public ReadableMap getMap(String name) { return (ReadableMap) map.get(name); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) map.get(name); }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v instanceof ReadableMap) {
                v = ((ReadableMap) v).toHashMap();
            } else if (v instanceof ReadableArray) {
                v = ((ReadableArray) v).toArrayList();
            }
            out.put(e.getKey(), v);
        }
        return out;
    }

    @Override public void putNull(String key) { map.put(key, null); }
    @Override public void putBoolean(String key, boolean value) { map.put(key, value); }
    @Override public void putDouble(String key, double value) { map.put(key, value); }
    @Override public void putInt(String key, int value) { map.put(key, value); }
    @Override public void putString(String key, String value) { map.put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { map.put(key, value); }
    @Override public void putMap(String key, ReadableMap value) { map.put(key, value); }

    @Override
    public void merge(ReadableMap source) {
        map.putAll(source.toHashMap());
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
