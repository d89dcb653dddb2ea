// Stand-in for Fresco (the image pipeline that React Native ships): one fetch, with its result or failure.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {
    T getResult();

    Throwable getFailureCause();

    void subscribe(DataSubscriber<T> subscriber, Executor executor);
}
