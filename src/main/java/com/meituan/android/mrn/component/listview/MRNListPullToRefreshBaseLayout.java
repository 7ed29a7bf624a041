/*
 * Touch handling runs in two steps. onInterceptTouchEvent watches the gesture over T and takes it
 * once startDragWhenPulled sees a move past the touch slop towards the pullable end while T sits
 * at that end. onTouchEvent then turns each move into a scroll of the whole layout through
 * pullEvent, and setState passes every stage change to the current loading view. Mode picks which
 * loading view is added and receives all calls. The state field is shared by the touch path,
 * setState and onRefreshComplete.
 */
package com.meituan.android.mrn.component.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout around a refreshable view T with a loading view hidden above it (pull down)
 * or below it (pull up). Dragging past the end of T shows the loading view; released once it is
 * fully shown, the layout refreshes and tells its OnRefreshListener, until onRefreshComplete.
 */
public abstract class MRNListPullToRefreshBaseLayout<T extends View> extends LinearLayout {

    /** Which end may be pulled. */
    public enum Mode {
        DISABLED,
        PULL_DOWN_TO_REFRESH,
        PULL_UP_TO_REFRESH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(MRNListPullToRefreshBaseLayout<V> refreshView);
    }

    /**
     * States run RESET, then PULL_TO_REFRESH, then RELEASE_TO_REFRESH while pulling. A release at
     * RELEASE_TO_REFRESH goes to REFRESHING; any other release, and onRefreshComplete, goes back
     * to RESET.
     */
    public static final int STATE_RESET = 0;
    public static final int STATE_PULL_TO_REFRESH = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;

    /** The loading view moves half as far as the finger. */
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;

    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private int state = STATE_RESET;
    /**
     * True from the move that starts a pull until the finger lifts, the gesture is cancelled or a
     * new DOWN arrives. While it is true, the layout rather than T receives the moves.
     */
    private boolean beingDragged;
    /**
     * Y of the ACTION_DOWN. The pull is measured from here, so the slop distance moved before the
     * drag started also counts towards the pull.
     */
    private float initialMotionY;
    private float lastMotionY;
    /**
     * Smallest move, in pixels, that counts as a drag, taken from the platform's scaled touch
     * slop.
     */
    private int touchSlop;
    private ValueAnimator scrollAnimator;
    private OnRefreshListener<T> onRefreshListener;

    private MRNListLoadingView headerLayout;
    private MRNListLoadingView footerLayout;
    private T refreshableView;

    public MRNListPullToRefreshBaseLayout(Context context) {
        this(context, null);
    }

    public MRNListPullToRefreshBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // No styled attributes are read, so the loading views get none.
        headerLayout = createLoadingView(context, Mode.PULL_DOWN_TO_REFRESH, null);
        footerLayout = createLoadingView(context, Mode.PULL_UP_TO_REFRESH, null);
        refreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 lets T fill whatever height the loading views leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Adds the loading view for the starting mode and hides it behind negative padding.
        updateUIForMode();
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether T shows its first row at its top, so that a pull down may start. */
    public abstract boolean isReadyForPullDown();

    /** Whether T shows its last row at its bottom, so that a pull up may start. */
    public abstract boolean isReadyForPullUp();

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initialisers.
     */
    public MRNListLoadingView createLoadingView(Context context, Mode mode, TypedArray attrs) {
        return new MRNListLoadingLayout(this, mode, attrs);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setMode(Mode mode) {
        // Setting the same mode again skips the rebuild, which would otherwise scroll back to 0.
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    /** Ends a running refresh; the loading view plays its completion and scrolls back. */
    public void onRefreshComplete() {
        // Outside a refresh this changes nothing, so a late or repeated call leaves the state
        // alone.
        if (state == STATE_REFRESHING) {
            state = STATE_RESET;
            currentLoadingView().completed();
        }
    }

    /**
     * Hides the loading views again behind negative paddings of their measured heights, after
     * their content changed size.
     */
    public void refreshLoadingViewsHeight() {
        // For example, a header measuring 150 px in pull-down mode gives a top padding of -150.
        // That places it just above the visible area, where a scrollY of -150 reveals it. The
        // unused end gets 0.
        int top = mode == Mode.PULL_DOWN_TO_REFRESH ? measuredHeight(headerLayout) : 0;
        int bottom = mode == Mode.PULL_UP_TO_REFRESH ? measuredHeight(footerLayout) : 0;
        setPadding(getPaddingLeft(), -top, getPaddingRight(), -bottom);
    }

    /** Scrolls the layout to the given y over a short animation (negative y shows the header). */
    public void smoothScrollTo(int y) {
        // Cancels any running scroll first so two animations do not fight over scrollY. The
        // cancelled one stops where it is.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (getScrollY() == y) {
            return;
        }
        // Animates from the current scrollY, for example -150 to 0 over 200 ms, calling scrollTo
        // on each frame.
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled it never intercepts, so T gets every touch.
        if (mode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The end of a gesture clears the drag so the next gesture starts fresh.
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            beingDragged = false;
            // Both y marks start at the down point. lastMotionY stays there until a drag starts,
            // so startDragWhenPulled measures the whole move since the DOWN.
            initialMotionY = lastMotionY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            startDragWhenPulled(event.getY());
        }
        // Returning true takes the rest of the gesture from T and sends it to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = event.getY();
                // The layout gets a DOWN here only when no child took it. Claiming it while T is
                // at its pullable end keeps the following moves coming here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                // Checked again here because the intercept may not have started the drag, for
                // example when T did not take the DOWN.
                if (!beingDragged) {
                    startDragWhenPulled(event.getY());
                }
                if (beingDragged) {
                    lastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                // A release at RELEASE_TO_REFRESH starts a refresh; a release short of full height
                // goes back to RESET.
                setState(state == STATE_RELEASE_TO_REFRESH ? STATE_REFRESHING : STATE_RESET);
                return true;
            default:
                return false;
        }
    }

    private boolean isReadyForPull() {
        // No new pull can start while a refresh is running.
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (mode) {
            case PULL_DOWN_TO_REFRESH:
                return isReadyForPullDown();
            case PULL_UP_TO_REFRESH:
                return isReadyForPullUp();
            default:
                return false;
        }
    }

    /** A drag starts once the finger moved past the touch slop towards the pullable end. */
    private void startDragWhenPulled(float y) {
        float dy = y - lastMotionY;
        // A pull down needs the finger moving down (dy > 0); a pull up needs it moving up.
        boolean towardsEnd = mode == Mode.PULL_DOWN_TO_REFRESH ? dy > 0 : dy < 0;
        // With a slop of 16, a move from y 100 to 120 in pull-down mode has dy 20 > 16 and starts
        // the drag if T is at its top. A move from 100 to 110 does not.
        if (Math.abs(dy) > touchSlop && towardsEnd && isReadyForPull()) {
            lastMotionY = y;
            beingDragged = true;
        }
    }

    private void pullEvent() {
        float moved = initialMotionY - lastMotionY;
        // Pull-down mode keeps only the downward part of the move, as a negative scroll; pull-up
        // mode keeps only the upward part, as a positive one. The result is then halved. For
        // example, DOWN at 100 and finger at 300 gives moved -200 and scroll -100.
        int scroll = Math.round((mode == Mode.PULL_DOWN_TO_REFRESH ? Math.min(moved, 0) : Math.max(moved, 0)) / FRICTION);
        // A finger pull overrides any scroll animation still running.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollTo(0, scroll);
        MRNListLoadingView loadingView = currentLoadingView();
        int size = loadingView.getHeight();
        int pulled = Math.abs(scroll);
        // With nothing pulled, or a loading view not laid out yet, there is no progress to report,
        // and returning here also avoids dividing by zero.
        if (pulled == 0 || size <= 0) {
            return;
        }
        loadingView.onPullY(pulled / (float) size);
        // Take a 150 px header. A scroll of -100 reports 0.67 and enters PULL_TO_REFRESH. A scroll
        // of -150 reports 1.0 and moves on to RELEASE_TO_REFRESH, which is reachable only from
        // PULL_TO_REFRESH. Pulling back under 150 returns to PULL_TO_REFRESH.
        if (state != STATE_PULL_TO_REFRESH && pulled < size) {
            setState(STATE_PULL_TO_REFRESH);
        } else if (state == STATE_PULL_TO_REFRESH && pulled >= size) {
            setState(STATE_RELEASE_TO_REFRESH);
        }
    }

    private void setState(int newState) {
        state = newState;
        // Every stage call goes to the loading view of the current mode.
        MRNListLoadingView loadingView = currentLoadingView();
        switch (newState) {
            case STATE_PULL_TO_REFRESH:
                loadingView.pullToRefresh();
                break;
            case STATE_RELEASE_TO_REFRESH:
                loadingView.releaseToRefresh();
                break;
            case STATE_REFRESHING:
                loadingView.refreshing();
                // The loading view stays fully shown while refreshing.
                int size = loadingView.getHeight();
                // Pull-down scrolls to minus the height to keep the header fully shown; pull-up
                // scrolls to plus the height for the footer. The listener is told after the scroll
                // has started.
                smoothScrollTo(mode == Mode.PULL_DOWN_TO_REFRESH ? -size : size);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
                break;
            default:
                // The loading view scrolls the layout back itself.
                loadingView.reset();
                break;
        }
    }

    private MRNListLoadingView currentLoadingView() {
        // DISABLED falls through to the header, even though no loading view is added in that mode.
        return mode == Mode.PULL_UP_TO_REFRESH ? footerLayout : headerLayout;
    }

    private void updateUIForMode() {
        // Both are removed first, so a mode change never leaves the old view in place or adds one
        // twice.
        removeView(headerLayout);
        removeView(footerLayout);
        if (mode == Mode.PULL_DOWN_TO_REFRESH) {
            // The header goes at index 0, above T; the footer is appended after T.
            addView(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else if (mode == Mode.PULL_UP_TO_REFRESH) {
            addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsHeight();
        // Starts unscrolled, with the loading view hidden behind its padding.
        scrollTo(0, 0);
    }

    private static int measuredHeight(View view) {
        // Measuring with UNSPECIFIED gives the view's own wanted height, whatever the layout's
        // size and whether or not it has been laid out yet.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
