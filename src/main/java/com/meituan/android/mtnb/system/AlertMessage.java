package com.meituan.android.mtnb.system;

/**
 * The page's alert, read from its message by Gson.
 */
public class AlertMessage {
    public String title;
    public String message;
    public String button;
}
