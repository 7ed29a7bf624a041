/*
 * Single-method result hook, keyed by permission id rather than by request code.
 */
package com.meituan.android.privacy.interfaces;

/**
 * Hears the result of a permission check or request: the permission and its code (a negative
 * code when it is not granted).
 */
public interface IPermissionCallback {
    void onResult(String permissionId, int code);
}
