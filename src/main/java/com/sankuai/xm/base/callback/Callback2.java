/*
 * Hands an asynchronous SDK result back: onSuccess with the typed value, or onFailure with a code
 * and message.
 */
package com.sankuai.xm.base.callback;

/**
 * The IM SDK's result callback: onSuccess with the result, or onFailure with an error code and
 * message.
 */
public interface Callback2<T> {

    void onSuccess(T result);

    void onFailure(int code, String message);
}
