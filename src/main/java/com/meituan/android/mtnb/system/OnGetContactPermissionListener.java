/*
 * Callback carrying one flag: true when contacts may be read.
 */
package com.meituan.android.mtnb.system;

/**
 * Told whether the user let the app read contacts.
 */
public interface OnGetContactPermissionListener {
    void onGetContactPermission(boolean granted);
}
