/*
 * Callbacks for permission granted, permission denied, and opening app settings.
 */
package com.meituan.android.contacts.utils;

public interface IDoPermissionSomething {
    public void doPermissionDeniedThing();

    public void doPermissionThing();

    public void startAppSetting();
}
