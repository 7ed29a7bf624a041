/*
 * Collects the outcome of one permission request and hands it to a PermissionCallbacks.Listener.
 * The Builder checks its input, and the constructor then seeds a map from each permission name to
 * -1. setResult overwrites entries, and dispatchResults or dispatchDenied passes the names and
 * codes to the listener together with the request code. Both arrays are read from the same
 * HashMap, so they pair up index by index but need not follow the order of the original
 * permissions array.
 */
package com.dianping.permission;

import android.content.pm.PackageManager;

import com.dianping.util.PermissionCallbacks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionRequest {

    /**
     * The map is built once, in the constructor, and setPermissions later replaces only the array,
     * not the map or count.
     */
    private Map<String, Integer> results;
    /**
     * Counts the entries added in initResults and sets the length of both arrays sent to the
     * listener.
     */
    private int count = 0;
    private String[] permissions;
    private String[] extraPermissions;

    private PermissionCallbacks.Listener listener;
    private int requestCode;

    private PermissionRequest(PermissionCallbacks.Listener listener, int requestCode,
                             String[] permissions, String[] extraPermissions) {
        this.listener = listener;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.extraPermissions = extraPermissions;
        initResults();
    }

    private void initResults() {
        results = new HashMap<>();
        if (permissions == null || permissions.length == 0) {
            return;
        }
        for (String permission : permissions) {
            // -1 until a result is set
            results.put(permission, -1);
            count++;
        }
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getExtraPermissions() {
        return extraPermissions;
    }

    public void setExtraPermissions(String[] extraPermissions) {
        this.extraPermissions = extraPermissions;
    }

    public void setResult(String permissionName, int resultCode) {
        if (results != null) {
            results.put(permissionName, resultCode);
        }
    }

    public String[] getPermissionNames() {
        String[] permissionNames = new String[count];
        if (results == null || count <= 0) {
            return permissionNames;
        }
        // The names come out in HashMap key order, not the order in which permissions were given.
        return results.keySet().toArray(new String[count]);
    }

    public int[] getPermissionResults() {
        int[] permissionResults = new int[count];
        if (results == null || count <= 0) {
            return permissionResults;
        }
        // values() iterates in the same order as keySet() on this unmodified map, so results[i]
        // belongs to the i-th name returned by getPermissionNames.
        Integer[] results = this.results.values().toArray(new Integer[count]);
        for (int i = 0; i < count; i++) {
            permissionResults[i] = results[i];
        }
        return permissionResults;
    }

    public void dispatchResults() {
        if (listener == null) {
            return;
        }
        listener.onPermissionChanged(requestCode, getPermissionNames(), getPermissionResults());
    }

    public void dispatchDenied() {
        if (listener == null) {
            return;
        }
        // Every permission is reported as denied, whatever setResult stored.
        int[] permissionResults = new int[count];
        Arrays.fill(permissionResults, PackageManager.PERMISSION_DENIED);
        listener.onPermissionChanged(requestCode, getPermissionNames(), permissionResults);
    }

    /**
     * Gathers the fields one at a time; requestCode stays 0 unless it is set.
     */
    public static class Builder {
        private int requestCode;
        private String[] permissions;
        private String[] extraPermissions;
        private PermissionCallbacks.Listener listener;

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setExtraPermissions(String... extraPermissions) {
            this.extraPermissions = extraPermissions;
            return this;
        }

        public Builder setCallback(PermissionCallbacks.Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Requires a listener, a non-empty permissions array and an extraPermissions array of the
         * same length, so two permissions with one extra throw IllegalArgumentException.
         */
        public PermissionRequest build() {
            if (listener == null || permissions == null || permissions.length == 0 ||
                    extraPermissions == null || permissions.length != extraPermissions.length) {
                throw new IllegalArgumentException(
                        "permission request build failed: params error");
            }
            return new PermissionRequest(listener, requestCode, permissions, extraPermissions);
        }
    }

}
