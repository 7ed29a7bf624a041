/*
 * Defines one contract for asking Android to grant permissions, with one overload per host:
 * support-library Fragment, platform Fragment or Activity. Results come back only through the two
 * Fragment overloads of onRequestPermissionsResult, matched by request code. The callback is
 * stored and read through setPermissionCallback and getPermissionCallback.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.app.Fragment;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.IPermissionCallback;

/**
 * 请求权限时统一调用的方法。封装权限请求方式差别。
 */
public interface IPermissionRequest {
    void requestPermission(android.support.v4.app.Fragment fragment, String[] androidPermissions, int permissionRequestCode);

    void requestPermission(Fragment fragment, String[] androidPermissions, int permissionRequestCode);

    void requestPermission(Activity activity, String[] androidPermissions, int permissionRequestCode);

    /**
     * Activity hosts have no result hook here. As in Android's own result call, grantResults lines
     * up index by index with permissions.
     */
    void onRequestPermissionsResult(android.support.v4.app.Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onRequestPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void setPermissionCallback(IPermissionCallback callback);

    IPermissionCallback getPermissionCallback();

    void dialogShowManager(@NonNull Activity activity, String groupKey, String permission, IPermissionCallback callback, String exKey);

    void callCallback(String permission, String groupKey, @NonNull IPermissionCallback cb, int requestCode);
}
