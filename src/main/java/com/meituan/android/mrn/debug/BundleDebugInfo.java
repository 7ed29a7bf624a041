/*
 * Serializable holder for one lock flag, which starts false and is read and written through a
 * plain getter and setter; BundleDebugInfoStore turns it into and out of JSON with ConversionUtil.
 */
package com.meituan.android.mrn.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class BundleDebugInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to false by the constructor unless a dispatched redirect handles construction.
     */
    private boolean isLocked;

    public BundleDebugInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe0c8a00b8546e3792332414ddfdaa82", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe0c8a00b8546e3792332414ddfdaa82");
        } else {
            this.isLocked = false;
        }
    }

    public boolean isLocked() {
        return this.isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
