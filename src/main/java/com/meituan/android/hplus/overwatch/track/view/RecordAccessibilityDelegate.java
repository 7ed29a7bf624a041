/*
 * Records clicks and long clicks by acting as a view's accessibility delegate, which receives the
 * view's accessibility events. TYPE_VIEW_CLICKED and TYPE_VIEW_LONG_CLICKED map to Recorder
 * actions for that view. Every event, recorded or not, is then forwarded to the default
 * implementation. One shared instance is created lazily by getInstance.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordAccessibilityDelegate extends View.AccessibilityDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RecordAccessibilityDelegate instance;

    public static RecordAccessibilityDelegate getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1d18f0940d5e56024e4849b0d20819f1", 4611686018427387904L)) {
            return (RecordAccessibilityDelegate) PatchProxy.accessDispatch(args, null, redirect, true, "1d18f0940d5e56024e4849b0d20819f1");
        }
        // Same double-checked lazy creation as the other listeners, also locked on
        // ViewTraversal.class.
        if (instance == null) {
            synchronized (ViewTraversal.class) {
                if (instance == null) {
                    instance = new RecordAccessibilityDelegate();
                }
            }
        }
        return instance;
    }

    @Override // android.view.View.AccessibilityDelegate
    public void sendAccessibilityEvent(View view, int eventType) {
        Object[] args = {view, new Integer(eventType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2e38faecd80a7d77953d64b223cfe491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2e38faecd80a7d77953d64b223cfe491");
            return;
        }
        // Only these two event types are recorded; scrolls, focus and other events pass straight
        // through.
        if (AccessibilityEvent.TYPE_VIEW_CLICKED == eventType) {
            Recorder.recordAction(view, Recorder.ACTION_CLICK);
        } else if (AccessibilityEvent.TYPE_VIEW_LONG_CLICKED == eventType) {
            Recorder.recordAction(view, Recorder.ACTION_LONG_CLICK);
        }
        // Forwarding keeps the view's normal accessibility behaviour; without it, events sent
        // through this delegate would stop reaching the default dispatch.
        super.sendAccessibilityEvent(view, eventType);
    }
}
