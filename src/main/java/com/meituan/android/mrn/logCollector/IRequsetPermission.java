/*
 * Lets a component list the permission names it requires as strings.
 */
package com.meituan.android.mrn.logCollector;

public interface IRequsetPermission {
    String[] getPermissions();
}
