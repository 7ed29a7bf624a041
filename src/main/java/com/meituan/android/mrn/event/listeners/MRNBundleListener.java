/*
 * Gives bundle listeners a do-nothing fetch callback to override as needed, and pins all of them
 * to one event group.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNListener;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class MRNBundleListener extends MRNListener implements IMRNBundleListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onBundleDidFetch(DidFetchEventObject event) {
        // empty
    }

    /**
     * Final, so subclasses cannot change the group.
     */
    @Override
    public final String getEventGroup() {
        return "MRNBundleListener";
    }

}
