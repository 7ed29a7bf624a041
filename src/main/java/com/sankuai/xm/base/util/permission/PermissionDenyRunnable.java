/*
 * Base Runnable that holds the list of missing permissions, which is set before run and read by
 * subclasses; run itself does nothing.
 */
package com.sankuai.xm.base.util.permission;

import java.util.ArrayList;

public class PermissionDenyRunnable implements Runnable {
    protected ArrayList<String> missingPermissions;

    public void setMissingPermissions(ArrayList<String> arrayList) {
        this.missingPermissions = arrayList;
    }

    @Override // java.lang.Runnable
    public void run() {
    }
}
