/*
 * Checks whether a support Fragment's app holds camera or external-storage write permission and,
 * when it does not, asks that fragment to request it. Each check returns immediately with the
 * current grant state, and the user's answer arrives later through the fragment's
 * permission-result callback, tagged with a request code that tells the two checks apart.
 */
package com.sankuai.titans.widget.media.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true only when camera access is already granted; false means a request dialog was
     * started and the caller must wait for the callback.
     */
    public static boolean checkCameraPermission(Fragment fragment) {
        // Hot-patch hook: a loaded patch replaces this method's body
        if(PatchProxy.isSupport(new Object[]{fragment},null,changeQuickRedirect,true, "5c73c17b603d556435aad5bc152fa7b3", 4611686018427387904L)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "5c73c17b603d556435aad5bc152fa7b3"));
        }
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            flag = false;
        }
        if (!flag) {
            // Request code 1 marks camera results; the storage check uses 3.
            fragment.requestPermissions(PermissionsConstant.PERMISSIONS_CAMERA, 1);
        }
        return flag;
    }

    /**
     * Same flow as the camera check, for writing external storage.
     */
    public static boolean checkWriteStoragePermission(Fragment fragment) {
        // Hot-patch hook: a loaded patch replaces this method's body
        if(PatchProxy.isSupport(new Object[]{fragment},null,changeQuickRedirect,true, "843ca31030e79f73e9f5f802e6ab6fdc", 4611686018427387904L)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "843ca31030e79f73e9f5f802e6ab6fdc"));
        }
        boolean flag = true;
        if (ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            flag = false;
        }
        if (!flag) {
            // Code 3 lets the fragment's callback separate this storage answer from a camera
            // answer.
            fragment.requestPermissions(PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE, 3);
        }
        return flag;
    }
}
