/*
 * Logs accessibility events from every non-gone view under a root view by installing this object
 * as each view's accessibility delegate. The constructor registers a global-layout listener on the
 * root. On each layout pass the listener walks the tree again through
 * installAccessibilityDelegate, so views added or shown later also get the delegate.
 * sendAccessibilityEvent keeps the platform's default behaviour and writes one log line naming the
 * view and event. The root is held only weakly, and mInstalled turns true once a walk finishes
 * without an exception.
 */
package com.meituan.android.yoda.model.accessibility;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;

import com.meituan.android.yoda.util.MFLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

@Deprecated
public class KMAccessibilityDelegate extends View.AccessibilityDelegate {

    /**
     * Static hook passed to every PatchProxy check in this class; when isSupport returns true the
     * call goes to accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = KMAccessibilityDelegate.class.getSimpleName();

    /**
     * Weak so that this delegate and its listener never keep the root view alive; stays null when
     * the constructor got no usable root.
     */
    public WeakReference<View> mRootView;

    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Set only after a walk returns normally, and never reset in this class.
     */
    public boolean mInstalled;

    public KMAccessibilityDelegate(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "056ce6d3a00ec2b7208fdb82dea82d5d", 6917529027641081856L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "056ce6d3a00ec2b7208fdb82dea82d5d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Fields are reset first so that an early return below leaves them in a defined empty
        // state.
        mInstalled = false;
        mRootView = null;
        mOnGlobalLayoutListener = null;

        // With a null root or observer no listener is created, so no view ever gets this delegate.
        if (rootView == null || rootView.getViewTreeObserver() == null) {
            return;
        }

        mRootView = new WeakReference<>(rootView);

        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88ee06dbd51be42ae17ef5d95d1f6fd1", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88ee06dbd51be42ae17ef5d95d1f6fd1", new Class[0], Void.TYPE);
                    return;
                }

                // The root may already have been collected, so the reference is read once per pass
                // and checked.
                View currentRootView = mRootView == null ? null : mRootView.get();

                // A dead observer means the tree this listener was registered on has been
                // replaced, so the pass is skipped.
                if (currentRootView == null || currentRootView.getViewTreeObserver() == null || !currentRootView.getViewTreeObserver().isAlive()) {
                    return;
                }

                // A failure during the walk is printed and swallowed so layout continues;
                // mInstalled keeps its previous value.
                try {
                    installAccessibilityDelegate(currentRootView);

                    if (!mInstalled) {
                        mInstalled = true;
                    }
                } catch (Exception ew) {
                    ew.printStackTrace();
                }
            }
        };

        // Nothing is installed here; the first install happens on the first layout pass after
        // registration.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * Recursive depth-first walk that sets this one shared delegate on the view and its
     * descendants. GONE children are skipped together with their whole subtree, while INVISIBLE
     * ones are still included. Example: a root with child A (VISIBLE) and child B (GONE) gets the
     * delegate on the root and A's subtree, but not on B or B's children.
     */
    private void installAccessibilityDelegate(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cb0cde362ac33abe86cf55dfbb3198f0", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cb0cde362ac33abe86cf55dfbb3198f0", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view == null) {
            return;
        }

        view.setAccessibilityDelegate(this);

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    installAccessibilityDelegate(child);
                }
            }
        }
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(eventType)}, this, changeQuickRedirect, false, "78e72da7c5304979e240b0e679e36a7d", 4611686018427387904L, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host, new Integer(eventType)}, this, changeQuickRedirect, false, "78e72da7c5304979e240b0e679e36a7d", new Class[]{View.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The default dispatch runs first, so logging only adds to the normal event delivery.
        super.sendAccessibilityEvent(host, eventType);

        // Types not matched below keep their numeric value as the label.
        String eventText = String.valueOf(eventType);

        if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            eventText = "点击";
        } else if (eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            eventText = "获得焦点";
        } else if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
            eventText = "内容改变";
        } else if (eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
            eventText = "滚动";
        }

        MFLog.t(TAG, "sendAccessibilityEvent,view:" + host + ",eventType:" + eventText);
    }
}
