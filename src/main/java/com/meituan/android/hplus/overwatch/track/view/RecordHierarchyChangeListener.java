/*
 * Keeps traversal coverage current as layouts change. When this listener is set on a ViewGroup and
 * a child is added, ViewTraversal runs on the new child, so views inserted after an earlier pass
 * are still processed. Removals are ignored. getInstance lazily creates one shared instance,
 * locked on this class.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 监听容器类view中添加view
 */
public final class RecordHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static RecordHierarchyChangeListener instance;

    public static RecordHierarchyChangeListener getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6bcc7c450ef6259db9cf418508005287", 4611686018427387904L)) {
            return (RecordHierarchyChangeListener) PatchProxy.accessDispatch(args, null, redirect, true, "6bcc7c450ef6259db9cf418508005287");
        }
        // Double-checked creation: the inner test stops a second instance when two threads both
        // passed the first.
        if (instance == null) {
            synchronized (RecordHierarchyChangeListener.class) {
                if (instance == null) {
                    instance = new RecordHierarchyChangeListener();
                }
            }
        }
        return instance;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public void onChildViewAdded(View parent, View child) {
        Object[] args = {parent, child};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "02f869c1192fd36bc0738b70b22e3c62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "02f869c1192fd36bc0738b70b22e3c62");
        } else {
            // Only the added child's subtree is traversed, not the parent or its other children.
            ViewTraversal.getInstance().traversal(child);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public void onChildViewRemoved(View parent, View child) {
    }
}
