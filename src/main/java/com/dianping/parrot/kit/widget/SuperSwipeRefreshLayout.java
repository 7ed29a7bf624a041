/*
 * Moves a header and its scrolling child by one shared offset. onInterceptTouchEvent claims a
 * downward drag only while the target is at its top and no refresh is running. onTouchEvent turns
 * the drag into an offset and reports it, and moveTo applies the offset as translations. onLayout
 * applies the offset again once the header has a measured height.
 */
package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around one scrolling view (the target): pulled down at its top, a header slides
 * in; let go past the header's height and the listener is told to refresh, and the header stays
 * until setRefreshing(false).
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    /**
     * The header moves half as far as the finger: a 200px drag gives an offset of 100.
     */
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private View headerView;
    private View target;
    private OnPullRefreshListener listener;
    private boolean targetScrollWithLayout = true;
    private boolean refreshing;
    private float startY;
    private int offset;

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The new header has no measured height yet, so onLayout positions it again once it does.
        moveTo(offset);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the target moves down with the header, or the header slides over it.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Refreshing parks the header at exactly its height, however far it was pulled; ending the
        // refresh hides the header.
        moveTo(refreshing ? headerHeight() : 0);
    }

    /**
     * The scrolling child: the first child that is not the header.
     */
    public View getTarget() {
        // Once found, the child is kept, so later changes to the children do not change the
        // target.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getTarget();
        // canScrollVertically(-1) is true while the target can still scroll up. startY keeps
        // following the finger here, so once the target reaches its top, a pull is measured from
        // that point and not from the first touch.
        if (child == null || refreshing || child.canScrollVertically(-1)) {
            startY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the touch slop is claimed. Later moves measure from
                // the same startY, so the slop counts toward the pull.
                return ev.getY() - startY > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                // Claiming DOWN keeps the rest of the gesture coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) Math.max(0, (ev.getY() - startY) * DRAG_RATE);
                moveTo(distance);
                if (listener != null) {
                    listener.onPullDistance(distance);
                    // This turns true once letting go would start a refresh, and it is sent on
                    // every move.
                    listener.onPullEnable(distance >= headerHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A header height of 0 (no header, or none measured yet) would make any release
                // count, so it is excluded. CANCEL ends a pull the same way as UP.
                if (offset >= headerHeight() && headerHeight() > 0) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset);
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (headerView != null) {
            // At offset 0 the header sits one full height above its place. With a 100px header,
            // offset 40 gives a translation of -60, which shows its bottom 40px.
            headerView.setTranslationY(offset - headerHeight());
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        View child = getTarget();
        if (child != null) {
            child.setTranslationY(targetScrollWithLayout ? offset : 0);
        }
    }
}
