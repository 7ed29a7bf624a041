package com.meituan.android.mtnb.account;

/**
 * Tells the page who the user is.
 */
public interface OnGetUserInfoListener {
    String getUuid();

    String getMUserId();
}
