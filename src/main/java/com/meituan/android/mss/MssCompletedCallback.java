package com.meituan.android.mss;

/**
 * Receives the outcome of one object-storage request: the result on success, the error otherwise.
 */
public interface MssCompletedCallback<T, E> {
    void onSuccess(T result);

    void onFailure(E error);
}
