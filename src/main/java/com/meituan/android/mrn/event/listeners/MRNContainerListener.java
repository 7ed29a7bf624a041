/*
 * Gives container listeners do-nothing callbacks for the create, appear, disappear and release
 * events, so a subclass overrides only those it needs, and pins every subclass to one event group.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNListener;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class MRNContainerListener extends MRNListener implements IMRNContainerListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onContainerWillCreate(WillCreateEventObject event) {
        // empty
    }

    @Override
    public void onContainerDidAppear(DidAppearEventObject event) {
        // empty
    }

    @Override
    public void onContainerWillDisappear(WillDisappearEventObject event) {
        // empty
    }

    @Override
    public void onContainerWillRelease(WillReleaseEventObject event) {
        // empty
    }

    /**
     * Final, so no subclass can report another group name.
     */
    @Override
    public final String getEventGroup() {
        return "MRNContainerListener";
    }

}
