package com.meituan.android.mtpermission.busevent;

import java.util.ArrayList;

/**
 * A permission screen's result: all granted, or the permissions that were denied.
 */
public class MtPermissionEvent {

    private final boolean permission;
    private final ArrayList<String> deniedPermissions;

    public MtPermissionEvent(boolean permission, ArrayList<String> deniedPermissions) {
        this.permission = permission;
        this.deniedPermissions = deniedPermissions;
    }

    public boolean hasPermission() {
        return permission;
    }

    public ArrayList<String> getDeniedPermissions() {
        return deniedPermissions;
    }
}
