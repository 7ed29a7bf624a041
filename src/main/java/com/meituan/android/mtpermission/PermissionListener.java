/*
 * Two outcomes of a request: everything granted, or the list of permissions that were refused.
 */
package com.meituan.android.mtpermission;

import java.util.ArrayList;

/**
 * Told the result of an {@link MtPermission} request.
 */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
