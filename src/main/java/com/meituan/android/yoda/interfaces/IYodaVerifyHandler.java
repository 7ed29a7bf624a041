package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

/**
 * The host of the verification pages: it opens the page that a verify answer or the user's
 * choice names.
 */
public interface IYodaVerifyHandler {

    /**
     * The server named the next verify method (type) for the request code.
     */
    void onNextVerify(String requestCode, int type, Bundle arguments);

    /**
     * Switches to the verify group at index of the page data's list.
     */
    void onVerifyListSwitch(String requestCode, int index, Bundle arguments);
}
