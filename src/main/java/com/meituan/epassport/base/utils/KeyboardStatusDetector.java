/*
 * Reports whether the soft keyboard looks open by watching the layout passes of a view.
 * Registering a fragment, activity or view attaches a global layout listener. On every layout,
 * that listener compares the root view's height with the visible window frame and passes the
 * result to the listener set through setmVisibilityListener. The listener field is read at
 * callback time, so it can be set before or after registration. The register and set methods
 * return this for chaining.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardStatusDetector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Minimum height gap in dp that counts as an open keyboard; it is multiplied by screen density
     * before being compared with pixel heights.
     */
    private static final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 128;
    /**
     * Optional callback; while it is null, layout changes are measured but not reported.
     */
    private KeyboardVisibilityListener mVisibilityListener;

    public KeyboardStatusDetector registerFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "ee0fc6a9fa99726d464b66d960dcc7c5", 4611686018427387904L)) {
            return (KeyboardStatusDetector) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "ee0fc6a9fa99726d464b66d960dcc7c5");
        } else {
            // registerView uses the fragment's view directly, so this must be called once the
            // fragment's view has been created.
            return registerView(fragment.getView());
        }
    }

    public KeyboardStatusDetector registerActivity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "30e2a388dc10ee065a0924751bb5bfa7", 4611686018427387904L)) {
            return (KeyboardStatusDetector) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "30e2a388dc10ee065a0924751bb5bfa7");
        } else {
            // Watches the activity's content frame found under the decor view.
            return registerView(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }

    public KeyboardStatusDetector registerView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8d8cee2bb9dd093bed4bd46d746a3422", 4611686018427387904L)) {
            return (KeyboardStatusDetector) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8d8cee2bb9dd093bed4bd46d746a3422");
        }
        // Each call adds a new listener and nothing here removes it, so it keeps firing for every
        // later layout of this view tree.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d2c71495c91cd7d74faa10420d147e8f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d2c71495c91cd7d74faa10420d147e8f");
                return;
            }
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);

            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            // Example: a root height of 2000 px and a visible frame 1200 px tall give a heightDiff
            // of 800; at density 3 the threshold is 384 px, so isOpen is true.
            int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
            boolean isOpen = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * metrics.density;
            if (mVisibilityListener != null) {
                // Fires on every layout pass, not only when the state flips, so the listener may
                // receive the same value many times in a row.
                mVisibilityListener.onVisibilityChanged(isOpen);
            }
        });
        return this;
    }

    public KeyboardStatusDetector setmVisibilityListener(KeyboardVisibilityListener mVisibilityListener) {
        this.mVisibilityListener = mVisibilityListener;
        return this;
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }
}
