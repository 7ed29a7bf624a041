/*
 * Wraps one child view that the subclass creates and turns a downward drag, made while that view
 * shows its top, into a refresh. onInterceptTouchEvent takes over the gesture once it passes the
 * touch slop, and onTouchEvent starts the refresh on release. The refreshing flag blocks new pulls
 * until onRefreshComplete clears it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A layout around one refreshable view (a list, a scroll view, ...): pulling it down while it
 * shows its top starts a refresh, the listener loads, and onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user pulls the view to refresh it. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    /**
     * The distance in pixels that a drag must exceed before it counts as a pull.
     */
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    /**
     * The Y of the last ACTION_DOWN; both touch handlers measure the pull from it.
     */
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs from the constructor, so a subclass's own fields are not yet initialized when
        // createRefreshableView executes.
        refreshableView = createRefreshableView(context, attrs);
        // Goes straight to LinearLayout, so the wrapped view fills this layout.
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the view that this layout wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its top, so a pull down means refresh. */
    protected abstract boolean isReadyForPullDown();

    /** True when the wrapped view shows its end. This layout refreshes on a pull down only. */
    protected boolean isReadyForPullUp() {
        return false;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children that a layout file puts inside go into the wrapped view. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Moves children from a layout file into the wrapped view when it is a ViewGroup, dropping
        // their index; otherwise they stay in this layout.
        if (refreshableView instanceof android.view.ViewGroup && child != refreshableView) {
            ((android.view.ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull would: the listener is told. */
    public final void setRefreshing() {
        // Does nothing if a refresh is already running; the listener runs synchronously on the
        // calling thread.
        if (!refreshing) {
            refreshing = true;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        // Only clears the flag, which lets a new pull start another refresh.
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Never takes over moves while refreshing, so the wrapped view keeps scrolling.
                return !refreshing && isReadyForPullDown() && event.getY() - downY > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // For example, with a slop of 16, a press at 100 and a release at 130 while the view shows
        // its top, the pull is 30, more than 16, so a refresh starts.
        if (action == MotionEvent.ACTION_UP && isReadyForPullDown() && event.getY() - downY > touchSlop) {
            setRefreshing();
        }
        // Claiming down, move and up keeps the rest of the gesture coming here; other actions,
        // such as cancel, return false.
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP;
    }
}
