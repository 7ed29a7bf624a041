/*
 * Draws a touch ripple for a host view, which forwards its touch events to onTouchEvent and its
 * drawing to onDraw. A press records the point and sizes a circle to reach the farthest corner of
 * the view. It then starts a ValueAnimator whose value scales that radius, invalidating the view
 * on each frame so onDraw paints the growing circle. Shared press and visibility flags decide
 * whether the circle stays after the animation or disappears on release.
 */
package com.meituan.android.yoda.widget.tool;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;

/**
 * 用来管理触摸Ripple的功能
 */
public final class RippleHelper {

    /**
     * Host view that is measured and redrawn. It is set to null by recycle, after which
     * onTouchEvent must not be called.
     */
    private View mTargetView;

    // 画笔
    private Paint mRipplePaint = new Paint();
    // 触摸动画,减速退出
    private ValueAnimator mRippleValueAnimator = null;
    // 点击的坐标点
    private Point mClickPoint = new Point();
    // 动画持续时间
    private int mAnimationDuration = 100; // ms
    // 动画的起始值
    private float mStartValue = 0.7f;
    // 是否开始动画
    private boolean mStartRippleAnimation = false;
    // 动画因子
    private float mRippleFactor = 0.0f;
    // 总的动画半径
    private float mRippleRadius = 0.0f;
    // 是否是触摸按下
    private boolean mTouchDown = false;
    // 调用者的动画监听
    private Animator.AnimatorListener mCallerAnimationListener;


    public RippleHelper(View targetView) {
        this.mTargetView = targetView;

        // The ripple color is fixed here; no setter changes it.
        mRipplePaint.setColor(Color.parseColor("#F0F0F0"));
        mRipplePaint.setAntiAlias(true);
    }

    /**
     * Takes effect only on the next animator created in startRipple; a running animation keeps its
     * duration.
     */
    public final RippleHelper animationTime(int animationTime) {
        this.mAnimationDuration = animationTime;
        return this;
    }

    /**
     * Fraction of the full radius the circle starts at. With the default 0.7 and a 170 px radius,
     * the circle grows from 119 px to 170 px.
     */
    public final RippleHelper animationStartValue(float animationStartValue) {
        this.mStartValue = animationStartValue;
        return this;
    }

    /**
     * Each callback of the internal animator is passed on to this listener after the helper
     * updates its own visibility flag.
     */
    public final RippleHelper setAnimationListener(Animator.AnimatorListener animationListener) {
        this.mCallerAnimationListener = animationListener;
        return this;
    }

    public final void onDraw(Canvas canvas) {
        if (mStartRippleAnimation) {
            // mRippleFactor runs from mStartValue to 1, so the drawn radius ends at exactly
            // mRippleRadius.
            canvas.drawCircle(mClickPoint.x, mClickPoint.y, mRippleRadius * mRippleFactor, mRipplePaint);
        }
    }

    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Set before the animation starts, so an animation that ends during the press keeps
            // the circle visible.
            mTouchDown = true;
            startRipple(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mTouchDown = false;
            // Only hides a circle whose animation has finished but was kept visible by the held
            // press. If the animation is still running, its end callback clears the flag, because
            // mTouchDown is now false.
            if (mRippleValueAnimator != null && !mRippleValueAnimator.isRunning()) {
                if (mStartRippleAnimation) {
                    mStartRippleAnimation = false;
                    mTargetView.invalidate();
                }
            }
        }
        // It always returns false, so the host decides whether the event is consumed.
        return false;
    }

    /**
     * 清空资源
     */
    public final void recycle() {
        if (mRippleValueAnimator != null) {
            // Ending a running animation fires its callbacks, which use mTargetView and the caller
            // listener, so this runs before they are cleared.
            if (mRippleValueAnimator.isRunning()) {
                mRippleValueAnimator.end();
            }
            mRippleValueAnimator.removeAllUpdateListeners();
            mRippleValueAnimator = null;
        }
        mCallerAnimationListener = null;
        mTargetView = null;
    }

    private void startRipple(float x, float y) {
        // A press during a running animation starts no new ripple, though mTouchDown is still set
        // to true.
        if (mRippleValueAnimator == null || !mRippleValueAnimator.isRunning()) {
            mClickPoint.set((int) x, (int) y);
            mRippleRadius = (float) calculateRippleRadius();

            if (mRippleValueAnimator != null) {
                // Detaches the old animator's frame updates so only the new animator drives
                // mRippleFactor.
                mRippleValueAnimator.removeAllUpdateListeners();
            }
            // 开始动画
            mRippleValueAnimator = ValueAnimator.ofFloat(mStartValue, 1f);
            mRippleValueAnimator.setDuration(mAnimationDuration);
            mRippleValueAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            // 设置动画监听
            mRippleValueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mStartRippleAnimation = true;
                    if (mCallerAnimationListener != null) {
                        mCallerAnimationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 完成动画之后，触摸片刻留下痕迹
                    if (!mTouchDown) {
                        mStartRippleAnimation = false;
                    }

                    if (mCallerAnimationListener != null) {
                        mCallerAnimationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel and repeat hide the circle at once, whatever the press state.
                    mStartRippleAnimation = false;
                    if (mCallerAnimationListener != null) {
                        mCallerAnimationListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    mStartRippleAnimation = false;
                    if (mCallerAnimationListener != null) {
                        mCallerAnimationListener.onAnimationRepeat(animation);
                    }
                }
            });

            mRippleValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the interpolated factor and redraws the view, which is how
                    // onDraw sees the circle grow.
                    mRippleFactor = (float) animation.getAnimatedValue();
                    mTargetView.invalidate();
                }
            });
            mRippleValueAnimator.start();
        }
    }

    /**
     * Returns the distance from the click point to the corner in the opposite quadrant, the
     * farthest corner, so the full circle covers the view. For a 200x100 view and a click at (50,
     * 20), the first branch gives sqrt(150² + 80²) = 170.
     */
    private double calculateRippleRadius() {
        // Half sizes use integer division, and a point exactly on a midline matches the earlier
        // branch.
        if (mClickPoint.x <= mTargetView.getWidth() / 2 && mClickPoint.y <= mTargetView.getHeight() / 2) {
            return Math.sqrt(
                    Math.pow(mTargetView.getWidth() - mClickPoint.x, 2) +  //右下角
                            Math.pow(mTargetView.getHeight() - mClickPoint.y, 2));
        } else if (mClickPoint.x >= mTargetView.getWidth() / 2 && mClickPoint.y <= mTargetView.getHeight() / 2) {
            return Math.sqrt(
                    Math.pow(mClickPoint.x, 2) +  //左下角
                            Math.pow(mTargetView.getHeight() - mClickPoint.y, 2));
        } else if (mClickPoint.x <= mTargetView.getWidth() / 2 && mClickPoint.y >= mTargetView.getHeight() / 2) {
            return Math.sqrt(
                    Math.pow(mTargetView.getWidth() - mClickPoint.x, 2) +  //右上角
                            Math.pow(mClickPoint.y, 2));
        } else {
            return Math.sqrt(
                    Math.pow(mClickPoint.x, 2) +  //左上角
                            Math.pow(mClickPoint.y, 2));
        }
    }
}
