/*
 * Pairs a child's view id and index with a weak reference to the view, so it can be reached
 * without holding it strongly.
 */
package com.facebook.react.uimanager;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewAtIndexExtra extends ViewAtIndex {
    public final WeakReference<View> mViewWeakReference;

    public ViewAtIndexExtra(
            View view,
            int index) {
        // The id comes from view.getId(), so view must be non-null.
        super(view.getId(), index);
        mViewWeakReference = new WeakReference<>(view);
    }
}
