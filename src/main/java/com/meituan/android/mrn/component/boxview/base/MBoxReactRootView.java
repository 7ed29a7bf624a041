/*
 * React root view that reports each child addition to an optional callback. Before touch
 * interception, it tells the IReactFsTimeLogger about user interaction. runApplication only defers
 * to the parent.
 */
package com.meituan.android.mrn.component.boxview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.facebook.react.log.IReactFsTimeLogger;

public class MBoxReactRootView extends ReactRootView {

    public interface OnViewAddedCallback {
        void onViewAdded();
    }

    public OnViewAddedCallback getCallback() {
        return callback;
    }

    public void setViewAddedCallback(OnViewAddedCallback callback) {
        this.callback = callback;
    }

    /**
     * Null until setViewAddedCallback is called; while null, a child addition runs only the parent
     * logic.
     */
    private OnViewAddedCallback callback;

    public MBoxReactRootView(Context context) {
        super(context);
    }

    public MBoxReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBoxReactRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onViewAdded(View child) {
        // The parent runs first, so the callback fires after the child is already attached.
        super.onViewAdded(child);
        if (callback != null) {
            callback.onViewAdded();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The logger may be absent, hence the check; the interception result is always the
        // parent's, so touch routing is unchanged.
        IReactFsTimeLogger logger = getFsTimeLogger();
        if (logger != null) {
            logger.onUserInteract();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void runApplication() {
        super.runApplication();
    }
}
