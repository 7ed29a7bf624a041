/*
 * Acts on the missingPermissions list inherited from PermissionDenyRunnable. It shows a toast when
 * the list is empty, a rationale dialog whose OK retries the request when any permission needs a
 * rationale, or a direct system request otherwise. Requests go through the parent fragment when
 * one exists, so the parent's onRequestPermissionsResult gets the result.
 */
package com.sankuai.xm.ui.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.permission.PermissionDenyRunnable;
import com.sankuai.xm.ui.R;

import java.util.ArrayList;

public class PermissionRequestTask extends PermissionDenyRunnable {

    public static ChangeQuickRedirect quickRedirect;

    public final BaseFragment2 fragment;
    public final String rationale;
    public final int requestCode;

    public PermissionRequestTask(BaseFragment2 fragment, String rationale, int requestCode) {
        this.fragment = fragment;
        this.rationale = rationale;
        this.requestCode = requestCode;
    }

    // Lets classes outside the superclass's package read the inherited list
    public static ArrayList<String> getMissingPermissions(PermissionRequestTask task) {
        return task.missingPermissions;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "65e36bee8d6aa3f5d3c4be54e889d57c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "65e36bee8d6aa3f5d3c4be54e889d57c");
            return;
        }
        // A null or empty list leaves nothing to request, so only a toast is shown.
        if (missingPermissions == null || missingPermissions.isEmpty()) {
            ToastUtils.show(fragment.getActivity(), R.string.xm_sdk_no_permissions_request);
        } else {
            boolean shouldRequest = false;
            for (String permission : missingPermissions) {
                // One permission needing a rationale is enough to show the dialog for the whole
                // set. With camera and storage missing and only camera flagged, the dialog still
                // covers both.
                if (fragment.shouldShowRequestPermissionRationale(permission)) {
                    shouldRequest = true;
                    break;
                }
            }
            if (shouldRequest) {
                fragment.showConfirmDialog(rationale, new RetryPermissionClickListener(this));
            } else {
                // Copied into an array because requestPermissions takes String[].
                String array[] = new String[missingPermissions.size()];
                missingPermissions.toArray(array);
                if (fragment.getParentFragment() != null) {
                    fragment.getParentFragment().requestPermissions(array, requestCode);
                } else {
                    fragment.requestPermissions(array, requestCode);
                }
            }
        }
    }
}
