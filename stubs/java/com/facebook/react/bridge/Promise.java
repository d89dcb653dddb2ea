// Stand-in for React Native (an engine that runs JavaScript; no JS bundle is in this tree): the answer of a native method to a JavaScript call.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(Throwable throwable);
}
