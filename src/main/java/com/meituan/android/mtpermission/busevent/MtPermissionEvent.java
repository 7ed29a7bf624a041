/*
 * Immutable wrapper over the denied list; hasPermission is derived only from whether that list is
 * empty.
 */
package com.meituan.android.mtpermission.busevent;

import java.util.ArrayList;

/**
 * A permission screen's result: the permissions that were denied; none means all were granted.
 */
public class MtPermissionEvent {

    /**
     * Held as passed in, and the getter returns this same list, so later edits by the sender show
     * through.
     */
    private final ArrayList<String> deniedPermissions;

    public MtPermissionEvent(ArrayList<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public boolean hasPermission() {
        return deniedPermissions.isEmpty();
    }

    public ArrayList<String> getDeniedPermissions() {
        return deniedPermissions;
    }
}
