package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/**
 * Shows the page's alert; the listener is called when it is confirmed.
 */
public interface OnAlertListener {
    void onAlert(AlertMessage alertMessage, DialogInterface.OnClickListener confirm);

    /** The alert with no action on confirming. */
    void onAlert(AlertMessage alertMessage);
}
