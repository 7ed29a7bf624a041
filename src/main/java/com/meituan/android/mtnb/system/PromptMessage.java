/*
 * Plain data holder; Gson fills each public field from the message key with the same name.
 */
package com.meituan.android.mtnb.system;

/**
 * The page's prompt dialog, read from its message by Gson.
 */
public class PromptMessage {
    public String title;
    public String message;
    public String placeHolder;
    public String okButton;
    public String cancelButton;
}
