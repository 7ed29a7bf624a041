/*
 * The prompt takes two calls: one shows the dialog with its confirm and cancel handlers, and a
 * separate call reads back the entered string.
 */
package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/**
 * Shows the page's prompt dialog; onGetPromptMessage gives the text the user typed.
 */
public interface OnPromptListener {
    void onPrompt(PromptMessage promptMessage, DialogInterface.OnClickListener confirm,
                  DialogInterface.OnClickListener cancel);

    String onGetPromptMessage();
}
