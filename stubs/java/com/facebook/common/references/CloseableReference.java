// Stand-in for Fresco (the image pipeline that React Native ships): a reference to a pipeline result.
package com.facebook.common.references;

/**
 * This stub has no close or reference count, unlike Fresco, whose references must be closed.
 */
public class CloseableReference<T> {
    private final T value;

    public CloseableReference(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
