/*
 * One result of an asynchronous load; the Throwable given to onError may be null.
 */
package com.google.android.app;

public interface LoadCallback<T> {
    void onSuccess(T value);

    void onError(String message, Throwable e);
}
