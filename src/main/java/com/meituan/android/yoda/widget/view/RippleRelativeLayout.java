/*
 * A RelativeLayout that draws a ripple when touched and fires an IEventCallback once per press,
 * after the ripple animation ends or is cancelled. A touch down clears mHasProcessed. The first
 * end or cancel of the animation then sets the flag and posts mRunnable, which calls the callback
 * on the view's message queue. RippleHelper is built in onAttachedToWindow and recycled in
 * onDetachedFromWindow, and both drawing and touch handling call into it.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.widget.tool.RippleHelper;

/**
 * 点击有波纹效果，自定义的RelativeLayout
 */
public class RippleRelativeLayout extends RelativeLayout {

    private static final String TAG = RippleRelativeLayout.class.getSimpleName();

    private RippleHelper mRippleHelper;

    IEventCallback mEventCallback;
    /**
     * Starts true and is only cleared on ACTION_DOWN, so the callback fires at most once per press
     * even if both end and cancel are reported.
     */
    boolean mHasProcessed ;
    /**
     * Reads mEventCallback when it runs, not when it is posted, so a callback cleared on detach
     * before the run is skipped.
     */
    Runnable mRunnable;

    public RippleRelativeLayout(Context context) {
        super(context);
        mHasProcessed = true;
        mRippleHelper = null;
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mEventCallback != null) {
                    mEventCallback.onEvent();
                }
            }
        };
    }

    public RippleRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mHasProcessed = true;
        mRippleHelper = null;
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mEventCallback != null) {
                    mEventCallback.onEvent();
                }
            }
        };
    }

    public RippleRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHasProcessed = true;
        mRippleHelper = null;
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mEventCallback != null) {
                    mEventCallback.onEvent();
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new helper is made on each attach because detaching recycles and nulls the previous
        // one.
        mRippleHelper = new RippleHelper(this).animationTime(250).animationStartValue(0.3f)
                .setAnimationListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mEventCallback != null && !mHasProcessed) {
                            mHasProcessed = true;
                            // Removing before posting keeps at most one pending run of mRunnable
                            // in the queue.
                            removeCallbacks(mRunnable);
                            post(mRunnable);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (mEventCallback != null && !mHasProcessed) {
                            mHasProcessed = true;
                            removeCallbacks(mRunnable);
                            post(mRunnable);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The ripple is drawn before super.dispatchDraw, so child views paint over it.
        mRippleHelper.onDraw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new press clears the flag so the next animation end or cancel can deliver the
            // callback again.
            mHasProcessed = false;
        }
        mRippleHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public RippleRelativeLayout setEventCallback(IEventCallback eventCallback) {
        mEventCallback = eventCallback;
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRippleHelper.recycle();
        mRippleHelper = null;
        // The callback is dropped as well, so an mRunnable still queued at detach does nothing.
        mEventCallback = null;
    }
}
