/*
 * Handles OK on the rationale dialog by re-issuing the system permission request for the task's
 * missing permissions. It uses the task's request code and the same choice as
 * PermissionRequestTask: the parent fragment when there is one, else the fragment itself.
 */
package com.sankuai.xm.ui.activity;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RetryPermissionClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private final PermissionRequestTask task;

    public RetryPermissionClickListener(PermissionRequestTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "c086da525d2ed787212c76adfcbfb7e9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, quickRedirect, false, "c086da525d2ed787212c76adfcbfb7e9");
            return;
        }
        // The list is read when the button is clicked, not when the dialog was built. It is read
        // twice, once to size the array and once to copy into it, so it must not change between
        // the two reads.
        String[] permissions = new String[PermissionRequestTask.getMissingPermissions(task).size()];
        PermissionRequestTask.getMissingPermissions(task).toArray(permissions);
        if (task.fragment.getParentFragment() != null) {
            task.fragment.getParentFragment().requestPermissions(permissions, task.requestCode);
        } else {
            task.fragment.requestPermissions(permissions, task.requestCode);
        }
    }
}
