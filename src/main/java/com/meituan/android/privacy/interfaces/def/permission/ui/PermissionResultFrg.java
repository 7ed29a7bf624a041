/*
 * Bridges a permission request to a callback. start answers at once when nothing needs asking;
 * otherwise it adds this fragment, whose onCreate issues the request through IPermissionRequest.
 * The result handler then maps the outcome to a code, answers, and removes the fragment. All state
 * lives in plain fields set by start, so a fragment recreated by the system has none of it.
 */
package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.def.permission.IPermissionRequest;

/**
 * A fragment without a view that asks Android for a permission's Android permissions on the
 * guard's behalf and hands the answer (2 granted; -7 denied, explain first; -4 denied; -8
 * unknown id) to the caller's callback.
 */
public class PermissionResultFrg extends Fragment {
    private static final String TAG = "PermissionResultFrg";
    private static final int REQUEST_CODE = 0x5047;

    private String businessId;
    private String permissionId;
    private IPermissionCallback callback;
    private IPermissionRequest request;

    public static void start(Activity activity, String businessId, String permissionId, IPermissionCallback callback, IPermissionRequest request) {
        AbstractPermission permission = PermissionGuard.Instance.guard.getPermission(permissionId);
        // An unknown id answers -8; an id with no Android permissions, or one already granted,
        // answers 2 without adding a fragment.
        if (permission == null || permission.getAndroidPermissions() == null || permission.isSysGranted()) {
            answer(request, businessId, permissionId, callback, permission == null ? -8 : 2);
            return;
        }
        PermissionResultFrg fragment = new PermissionResultFrg();
        fragment.businessId = businessId;
        fragment.permissionId = permissionId;
        fragment.callback = callback;
        fragment.request = request;
        // The tag includes the id so requests for different permissions can coexist;
        // commitAllowingStateLoss avoids an exception if the activity's state is already saved.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG + permissionId).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (request == null) {
            // recreated by the system: nobody waits for this answer any more
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        request.requestPermission(this, PermissionGuard.Instance.guard.getPermission(permissionId).getAndroidPermissions(), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Ignores results of other requests and results that reach a recreated instance.
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        request.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        AbstractPermission permission = PermissionGuard.Instance.guard.getPermission(permissionId);
        // Example: results [GRANTED, DENIED] make granted false, giving -7 if the activity should
        // explain first, else -4.
        int code = granted ? 2 : permission.sysShouldShowRequestPermissionRationale() ? -7 : -4;
        answer(request, businessId, permissionId, callback, code);
        // Removed after answering; each fragment serves a single request.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private static void answer(IPermissionRequest request, String businessId, String permissionId, IPermissionCallback callback, int code) {
        // With no callback, no answer is delivered at all.
        if (callback != null) {
            request.callCallback(businessId, permissionId, callback, code);
        }
    }
}
