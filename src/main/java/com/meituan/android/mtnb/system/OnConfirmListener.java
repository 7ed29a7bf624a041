package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/**
 * Shows the page's confirm dialog with its two buttons.
 */
public interface OnConfirmListener {
    void onConfirm(ConfirmMessage confirmMessage, DialogInterface.OnClickListener confirm,
                   DialogInterface.OnClickListener cancel);
}
