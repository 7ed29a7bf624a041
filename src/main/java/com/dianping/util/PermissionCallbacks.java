/*
 * A holder for the Listener interface only; the private constructor stops instances. Listener's
 * arrays correspond by index.
 */
package com.dianping.util;

/**
 * Callbacks of a permission request.
 */
public class PermissionCallbacks {

    private PermissionCallbacks() {
    }

    /** Told each permission's result code for the request. */
    public interface Listener {
        void onPermissionChanged(int requestCode, String[] permissions, int[] grantResults);
    }
}
