package com.meituan.android.mtnb.system;

/**
 * The page's confirm dialog, read from its message by Gson.
 */
public class ConfirmMessage {
    public String title;
    public String message;
    public String okButton;
    public String cancelButton;
}
