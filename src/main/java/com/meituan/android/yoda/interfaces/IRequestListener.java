/*
 * Pair of callbacks for one server request, typed by the parsed result T; both calls carry the
 * request code.
 */
package com.meituan.android.yoda.interfaces;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Result of one request to the verification server.
 */
public interface IRequestListener<T> {

    void onSuccess(String requestCode, T result);

    void onError(String requestCode, Error error);
}
