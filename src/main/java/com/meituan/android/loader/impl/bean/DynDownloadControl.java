/*
 * Holds one download on/off flag that starts false, with a getter, a setter and a toString; the
 * constructor and toString first let an installed changeQuickRedirect take over through
 * PatchProxy.
 */
package com.meituan.android.loader.impl.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynDownloadControl {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enableDownload;

    public DynDownloadControl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a redirect is installed and claims this constructor, it runs instead and the
        // assignment below is skipped, leaving the field at its Java default of false.
        if (PatchProxy.isSupport(args, this, redirect, false, "3a03a30e5d84d2a6777da34bdc0525c4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3a03a30e5d84d2a6777da34bdc0525c4");
            return;
        }
        this.enableDownload = false;
    }

    public boolean isEnableDownload() {
        return this.enableDownload;
    }

    public void setEnableDownload(boolean enableDownload) {
        this.enableDownload = enableDownload;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "43318b00c6255fe710aa3cb1e06aba62", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "43318b00c6255fe710aa3cb1e06aba62");
        }
        // There is no separator, so a true flag prints as "enableDownloadtrue".
        return "enableDownload" + this.enableDownload;
    }
}
