/*
 * Holds Android permission names grouped into arrays, so callers can hand a whole group to one
 * permission check; LOCATION_PERM lists both location permissions together.
 */
package com.meituan.android.common.locate.util;

public class PermissionConst {
    public static final String[] PHONE_STATE_PERMS = new String[] {"android.permission.READ_PHONE_STATE"};
    public static final String[] COARSE_PERMS = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};
    public static final String[] FINE_PERMS = new String[] {"android.permission.ACCESS_FINE_LOCATION"};
    public static final String[] LOCATION_PERM =
            new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
}
