/*
 * YodaConfirmActivity calls at most one of these per verification, always with the request code
 * that the caller started with.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Receives the outcome of a verification started by YodaConfirm.
 */
public interface YodaResponseListener {

    /**
     * The verification passed; responseCode proves it to the business server.
     */
    void onYodaResponse(String requestCode, String responseCode);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);
}
