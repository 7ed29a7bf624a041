/*
 * Runnable, reached through PermissionRequest, that asks Android for the inherited permissions
 * collection on behalf of a PermissionsFragment. With nothing to ask for, it only shows a toast.
 * Otherwise, if any permission needs a rationale, it shows a dialog through showRationaleDialog
 * and defers the request to the dialog's click listener. If not, it requests at once. The request
 * goes through the parent fragment when there is one, so the platform delivers the result to that
 * fragment, tagged with requestCode.
 */
package com.sankuai.xm.base.util.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.R;
import com.sankuai.xm.base.util.ToastUtils;

import java.util.Iterator;

public final class PermissionUtils$PermissionsFragment$2 extends PermissionRequest {
    public static ChangeQuickRedirect patchRedirect;
    public final Context context;
    public final PermissionUtils.PermissionsFragment fragment;
    /**
     * Only passed to showRationaleDialog as the dialog's subject; the list actually requested is
     * the inherited permissions.
     */
    public final String permission;
    /**
     * Passed unchanged to requestPermissions so the result handler can tell which request
     * answered.
     */
    public final int requestCode;

    public PermissionUtils$PermissionsFragment$2(PermissionUtils.PermissionsFragment permissionsFragment, Context context, String str, int i) {
        this.fragment = permissionsFragment;
        this.context = context;
        this.permission = str;
        this.requestCode = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(
                new Object[0], this, patchRedirect, false,
                "3573020adc32ee8e69d4b4eab5f7f426", 6917529027641081856L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect,
                    false, "3573020adc32ee8e69d4b4eab5f7f426", new Class[0], Void.TYPE);
        } else if (this.permissions == null || this.permissions.isEmpty()) {
            ToastUtils.showToast(this.context, R.string.xm_sdk_no_permissions_request);
        } else {
            Iterator<String> it = this.permissions.iterator();
            // Set on the first permission the fragment says needs a rationale, and the loop stops
            // there. For example, with two permissions where only the first was denied before, z
            // is true after one step.
            boolean z = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (this.fragment.shouldShowRequestPermissionRationale(it.next())) {
                    z = true;
                    break;
                }
            }
            // Show the rationale first; the permissions are requested once the user confirms
            if (z) {
                PermissionUtils.PermissionsFragment.showRationaleDialog(this.fragment, this.context, this.permission, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.isSupport(
                                new Object[]{dialogInterface, Integer.valueOf(i)}, this,
                                patchRedirect, false, "783105e4a71ef0e757cb4c3a0f8a12fd",
                                6917529027641081856L,
                                new Class[]{DialogInterface.class, Integer.TYPE},
                                Void.TYPE)) {
                            PatchProxy.accessDispatch(
                                    new Object[]{dialogInterface, Integer.valueOf(i)}, this,
                                    patchRedirect, false, "783105e4a71ef0e757cb4c3a0f8a12fd",
                                    new Class[]{DialogInterface.class, Integer.TYPE},
                                    Void.TYPE);
                            return;
                        }
                        // Sized from permissions when the click happens, not when the dialog was
                        // shown, so the array and toArray stay consistent with the current
                        // collection.
                        String[] strArr = new String[PermissionUtils$PermissionsFragment$2.this.permissions.size()];
                        PermissionUtils$PermissionsFragment$2.this.permissions.toArray(strArr);
                        // This mirrors the direct path below, so both paths deliver results to the
                        // same fragment.
                        if (PermissionUtils$PermissionsFragment$2.this.fragment.getParentFragment() != null) {
                            PermissionUtils$PermissionsFragment$2.this.fragment.getParentFragment().requestPermissions(strArr, PermissionUtils$PermissionsFragment$2.this.requestCode);
                        } else {
                            PermissionUtils$PermissionsFragment$2.this.fragment.requestPermissions(strArr, PermissionUtils$PermissionsFragment$2.this.requestCode);
                        }
                    }
                });
                // Returning here keeps the permissions from being requested twice, once now and
                // again after the click.
                return;
            }
            String[] strArr = new String[this.permissions.size()];
            this.permissions.toArray(strArr);
            if (this.fragment.getParentFragment() != null) {
                this.fragment.getParentFragment().requestPermissions(strArr, this.requestCode);
            } else {
                this.fragment.requestPermissions(strArr, this.requestCode);
            }
        }
    }
}
