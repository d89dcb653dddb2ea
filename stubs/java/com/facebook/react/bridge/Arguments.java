// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): makes bridge maps and arrays.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableNativeArray createArray() {
        return new WritableNativeArray();
    }

    /** A bridge map of a Java map: nested maps and lists become bridge maps and arrays. */
    @SuppressWarnings("unchecked")
    public static WritableNativeMap makeNativeMap(Map<String, Object> source) {
        WritableNativeMap out = new WritableNativeMap();
        if (source == null) {
            return out;
        }
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object v = e.getValue();
            if (v == null) out.putNull(e.getKey());
            else if (v instanceof Boolean) out.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) out.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Number) out.putDouble(e.getKey(), ((Number) v).doubleValue());
            else if (v instanceof Map) out.putMap(e.getKey(), makeNativeMap((Map<String, Object>) v));
            else if (v instanceof List) {
                WritableNativeArray array = new WritableNativeArray();
                for (Object item : (List<Object>) v) array.pushString(String.valueOf(item));
                out.putArray(e.getKey(), array);
            } else if (v instanceof ReadableMap) out.putMap(e.getKey(), (ReadableMap) v);
            else if (v instanceof ReadableArray) out.putArray(e.getKey(), (ReadableArray) v);
            else out.putString(e.getKey(), v.toString());
        }
        return out;
    }
}
