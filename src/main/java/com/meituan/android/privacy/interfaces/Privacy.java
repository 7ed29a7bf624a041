/*
 * Static facade that returns the IPermissionGuard supplied by PermissionGuardFactory; it keeps no
 * state of its own.
 */
package com.meituan.android.privacy.interfaces;

/**
 * Entry point of the privacy wrappers: hands out the permission guard that checks and requests
 * access by permission id ("Camera", "Microphone", ...).
 */
public class Privacy {

    public static IPermissionGuard createPermissionGuard() {
        return PermissionGuardFactory.getPermissionGuard();
    }
}
