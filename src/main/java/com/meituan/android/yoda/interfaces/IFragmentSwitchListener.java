/*
 * Callbacks a verify page uses to report its outcome. The verification may finish with a response
 * code, move to another verify method or list entry, be cancelled, or fail with an Error. Every
 * call carries the request code that identifies the verification.
 */
package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Outcome of a verify request for pages that hand on to another page: a response code ends the
 * verification, a switch code names the next verify method.
 */
public interface IFragmentSwitchListener {

    void onYodaResponse(String requestCode, String responseCode);

    void onFragmentSwitch(String requestCode, int switchCode, Bundle arguments);

    /**
     * Switches to the verify group at the index of the page data's list.
     */
    void onListSwitch(String requestCode, int index, Bundle arguments);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);
}
