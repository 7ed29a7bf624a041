/*
 * Shows a circular progress indicator centred over any ViewGroup and animates it in and out.
 * bindViewGroup builds the circle view and its progress drawable, adds them to the parent, and
 * keeps the circle on top of its siblings and, when no LayoutParams are given, centred.
 * setRefreshing(true) makes the circle visible and scales it up, then spins the drawable;
 * setRefreshing(false) scales it down and then hides it. Both scale animations report to one
 * shared listener, which reads mRefreshing when an animation ends to choose between spinning and
 * resetting. bindViewGroup must run before setRefreshing, setCircleColors or setBackgroundColor,
 * because those use views that only initView creates.
 */
package com.meituan.android.yoda.widget.tool;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleProgressbar {
    /**
     * Every method below first asks PatchProxy, passing this field, whether a replacement body
     * exists; if it does, the call goes to accessDispatch and the code that follows is skipped.
     */
    @SuppressWarnings("unused")
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fully opaque alpha on the 0–255 scale, used to restore the circle and drawable so each
     * showing starts from full opacity.
     */
    private static final int MAX_ALPHA = 255;
    /**
     * Kept from construction so initView can build its views later, when bindViewGroup runs.
     */
    private Context mContext;
    /**
     * Null until initView runs; it holds the circle and is the view that both scale animations act
     * on.
     */
    private CircleImageView mCircleView;
    private FancyProgressDrawable mProgress;
    /**
     * Requested state. Only setRefreshing changes it, and the shared listener reads it again when
     * an animation ends.
     */
    private boolean mRefreshing;

    /**
     * 当前中心View的缩放动画
     */
    private Animation mScaleAnimation;
    /**
     * 缩放恢复的动画
     */
    private Animation mScaleDownAnimation;

    /**
     * One listener shared by the scale-up and scale-down animations, so both end in the same
     * branch that checks mRefreshing.
     */
    private Animation.AnimationListener mRefreshListener;

    /**
     * Static factory that does exactly what the constructor does; the object still needs
     * bindViewGroup before use.
     */
    public static CircleProgressbar create(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a5e51b1de6bec17fca7f9ed7881f0685", 4611686018427387904L, new Class[]{Context.class}, CircleProgressbar.class)) {
            return (CircleProgressbar) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a5e51b1de6bec17fca7f9ed7881f0685", new Class[]{Context.class}, CircleProgressbar.class);
        }
        return new CircleProgressbar(context);
    }

    /**
     * Only stores the context and builds the end listener; no views exist yet, so the setters that
     * touch mCircleView or mProgress would hit null until a bind call.
     */
    public CircleProgressbar(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8ff8fbe1f56b6c3beeb789adddfdf19e", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8ff8fbe1f56b6c3beeb789adddfdf19e", new Class[]{Context.class}, Void.TYPE);
        } else {
            mRefreshing = false;
            // 缩放完成的OnAnimationEnd，继续或取消转动
            mRefreshListener = new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "202f630457a1ccc0de0f4629577a1fd9", 4611686018427387904L, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "202f630457a1ccc0de0f4629577a1fd9", new Class[]{Animation.class}, Void.TYPE);
                        return;
                    }
                    // The flag is read when the animation ends, not when it starts, so the outcome
                    // follows the latest setRefreshing call that changed it.
                    if (mRefreshing) {
                        // Make sure the progress view is fully visible
                        mProgress.setAlpha(MAX_ALPHA);
                        // Reached when the scale-up ends: the circle is now full size, so the
                        // drawable starts turning.
                        mProgress.start();
                    } else {
                        // Reached when the scale-down ends: stops the spin and hides the circle.
                        reset();
                    }
                }
            };
            mContext = context;
        }
    }

    /**
     * 将CircleProgressbar绑定到ViewGroup容器中，默认约束父容器的中心
     *
     * @param parent 父容器
     * @return 绑定parent到当前progressbar对象后，返回当前progressbar(this)对象
     */
    public CircleProgressbar bindViewGroup(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "d9ff5b0abb5a84887d75bc3521e1cb32", 4611686018427387904L, new Class[]{ViewGroup.class}, CircleProgressbar.class)) {
            return (CircleProgressbar) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "d9ff5b0abb5a84887d75bc3521e1cb32", new Class[]{ViewGroup.class}, CircleProgressbar.class);
        }
        // With null LayoutParams, initView adds the circle with default params and keeps it
        // centred by hand.
        initView(parent, null);
        return this;
    }

    /**
     * 将CircleProgressbar绑定到ViewGroup容器中
     *
     * @param parent       父容器
     * @param layoutParams 当前progressbar在父容器中的LayoutParams，为null时默认约束父容器的中心
     * @return 绑定parent到当前progressbar对象后，返回当前progressbar(this)对象
     */
    public CircleProgressbar bindViewGroup(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{parent, layoutParams}, this, changeQuickRedirect, false, "57c017cc97026a7de1e946dd3bf5a6b7", 4611686018427387904L, new Class[]{ViewGroup.class, ViewGroup.LayoutParams.class}, CircleProgressbar.class)) {
            return (CircleProgressbar) PatchProxy.accessDispatch(new Object[]{parent, layoutParams}, this, changeQuickRedirect, false, "57c017cc97026a7de1e946dd3bf5a6b7", new Class[]{ViewGroup.class, ViewGroup.LayoutParams.class}, CircleProgressbar.class);
        }
        initView(parent, layoutParams);
        return this;
    }

    /**
     * 设置当前progressbar的显示状态
     * @param shouldRefresh 显示（true）或隐藏（false）
     */
    public void setRefreshing(boolean shouldRefresh) {
        // The boolean is boxed as a Byte (1 or 0) only to pass it through the patch check; the
        // real logic starts below.
        if (PatchProxy.isSupport(new Object[]{new Byte(shouldRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "94c9496d3883699f1398571613163e0a", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shouldRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "94c9496d3883699f1398571613163e0a", new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // A call that repeats the current state does nothing, so calling setRefreshing(true) twice
        // does not restart the scale-up.
        if (shouldRefresh != mRefreshing) {
            mRefreshing = shouldRefresh;
            if (mRefreshing) {
                startScaleUpAnimation();
            } else {
                startScaleDownAnimation();
            }
        }
    }

    /**
     * 设置当前progressbar的progress颜色,按给定的颜色数组轮换颜色
     * @param colors 颜色数组
     * @return 设置颜色后，返回当前progressbar(this)对象
     */
    public CircleProgressbar setCircleColors(int[] colors) {
        if (PatchProxy.isSupport(new Object[]{colors}, this, changeQuickRedirect, false, "f2c061aa6b2be39ebb23f7dacf605f3b", 4611686018427387904L, new Class[]{int[].class}, CircleProgressbar.class)) {
            return (CircleProgressbar) PatchProxy.accessDispatch(new Object[]{colors}, this, changeQuickRedirect, false, "f2c061aa6b2be39ebb23f7dacf605f3b", new Class[]{int[].class}, CircleProgressbar.class);
        }
        // Forwards the array unchanged to the drawable; it needs a prior bind call because
        // mProgress is created in initView.
        mProgress.setColorSchemeColors(colors);
        return this;
    }

    /**
     * 设置当前progressbar的背景颜色
     * @param color 颜色，如Color.RED
     * @return 设置背景颜色后，返回当前progressbar(this)对象
     */
    public CircleProgressbar setBackgroundColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "e0c319da879dcc97c81331f918a6bb19", 4611686018427387904L, new Class[]{int.class}, CircleProgressbar.class)) {
            return (CircleProgressbar) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "e0c319da879dcc97c81331f918a6bb19", new Class[]{int.class}, CircleProgressbar.class);
        }
        // Colours only the circle view, not the drawable. Like the other setters, it needs a prior
        // bind call.
        mCircleView.setColor(color);
        return this;
    }

    /**
     * Returns the requested state, which may be true while the scale-up is still running, before
     * the spin has started.
     */
    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 初始化所有view
     *
     * @param parent       父viewgroup容器
     * @param layoutParams 当前progressbar在父容器中的LayoutParams，可为null
     */
    private void initView(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (PatchProxy.isSupport(new Object[]{parent, layoutParams}, this, changeQuickRedirect, false, "26e89a03e0588ce421783022e8de009b", 4611686018427387904L, new Class[]{ViewGroup.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, layoutParams}, this, changeQuickRedirect, false, "26e89a03e0588ce421783022e8de009b", new Class[]{ViewGroup.class, ViewGroup.LayoutParams.class}, Void.TYPE);
            return;
        }
        // Clears the parent's will-not-draw flag so the parent runs its own draw pass; the
        // drawable below also keeps a reference to this parent.
        parent.setWillNotDraw(false);
        // The circle view and the drawable get the same opaque background colour so the two match.
        final int backgrounColor = 0xfffafafa;
        final int circleRadius = 20;
        mCircleView = new CircleImageView(mContext, backgrounColor, circleRadius);
        mProgress = new FancyProgressDrawable(mContext, parent);
        mProgress.setBackgroundColor(backgrounColor);
        // The progress drawable is shown as the circle view's image, so any scaling or hiding of
        // mCircleView also applies to the spinner.
        mCircleView.setImageDrawable(mProgress);
        // Starts hidden; only startScaleUpAnimation makes it visible, and reset hides it again.
        mCircleView.setVisibility(View.GONE); // 初始时隐藏
        // Turns on custom child drawing order for the parent, together with the bringToFront calls
        // that keep the circle above other children.
        ViewCompat.setChildrenDrawingOrderEnabled(parent, true);
        bringToFront();
        // A ViewGroup holds one hierarchy listener, so this replaces any listener the parent
        // already had. From now on every child added or removed moves the circle back to the top,
        // and adding the circle itself below also triggers it.
        parent.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChildViewAdded(final View parent, final View child) {
                if (PatchProxy.isSupport(new Object[]{parent, child}, this, changeQuickRedirect, false, "510eb2fa113a4573b6b71c3bcd727c58", 4611686018427387904L, new Class[]{View.class, View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, child}, this, changeQuickRedirect, false, "510eb2fa113a4573b6b71c3bcd727c58", new Class[]{View.class, View.class}, Void.TYPE);
                    return;
                }
                bringToFront();
            }

            @Override
            public void onChildViewRemoved(final View parent, final View child) {
                if (PatchProxy.isSupport(new Object[]{parent, child}, this, changeQuickRedirect, false, "20f8b9c5026dbb59f5af968d64e31ff5", 4611686018427387904L, new Class[]{View.class, View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, child}, this, changeQuickRedirect, false, "20f8b9c5026dbb59f5af968d64e31ff5", new Class[]{View.class, View.class}, Void.TYPE);
                    return;
                }
                bringToFront();
            }
        });

        // Caller-supplied params leave positioning to the parent; with null params the code below
        // positions the circle on its own.
        if (layoutParams != null) {
            parent.addView(mCircleView, layoutParams);
        } else {
            parent.addView(mCircleView);
            // Centring is posted rather than done now, because right after addView the widths and
            // heights used by centerInParent are not yet measured.
            parent.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16bc80fdb03a65530c60e404d4ae9582", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16bc80fdb03a65530c60e404d4ae9582", new Class[0], Void.TYPE);
                        return;
                    }
                    centerInParent(parent);
                }
            });
            // Re-centres the circle after every layout pass of the parent, for example after a
            // resize or a rotation, so it does not stay at an old centre.
            parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (PatchProxy.isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, "dfbe522b3f55aa79bd8edd7741d15a8e", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, "dfbe522b3f55aa79bd8edd7741d15a8e", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    onParentLayoutChange(parent, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                }
            });
        }
    }

    /**
     * 将小圆圈移到父容器的中心
     */
    final void centerInParent(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "54d7319e2de63f475afba2bb56441a32", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "54d7319e2de63f475afba2bb56441a32", new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Integer halves of the free space: a parent 1080 wide and a circle 120 wide give x =
        // (1080 - 120) / 2 = 480, and odd differences round down.
        mCircleView.setX((parent.getWidth() - mCircleView.getWidth()) / 2);
        mCircleView.setY((parent.getHeight() - mCircleView.getHeight()) / 2);
    }

    /**
     * 父容器布局变化时，重新将小圆圈移到父容器的中心
     */
    final void onParentLayoutChange(ViewGroup parent, View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (PatchProxy.isSupport(new Object[]{parent, v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, "b46cb34cd73420570e7cfedabd8debd0", 4611686018427387904L, new Class[]{ViewGroup.class, View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, "b46cb34cd73420570e7cfedabd8debd0", new Class[]{ViewGroup.class, View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same centring formula as centerInParent; only the parent's current size is used, and the
        // layout bounds passed in are ignored.
        mCircleView.setX((parent.getWidth() - mCircleView.getWidth()) / 2);
        mCircleView.setY((parent.getHeight() - mCircleView.getHeight()) / 2);
    }

    /**
     * 将小圆圈移到其他view的正上方，避免被遮挡
     */
    private void bringToFront() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8464f46eefa9e117415980729bdeaab2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8464f46eefa9e117415980729bdeaab2", new Class[0], Void.TYPE);
            return;
        }
        // Raises the circle to the top of its parent's children so siblings added later do not
        // cover it.
        mCircleView.bringToFront();
    }

    /**
     * 显示小圆圈：scale动画，结束时开始转动小圆圈
     */
    private void startScaleUpAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74b33cc0c06115858b0d08ebbc582278", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74b33cc0c06115858b0d08ebbc582278", new Class[0], Void.TYPE);
            return;
        }
        // 让小圆圈显示
        mCircleView.setVisibility(View.VISIBLE);

        // Make sure the progress view is fully visible
        mProgress.setAlpha(MAX_ALPHA);
        // Built on first use and reused afterwards; reset() rewinds the reused instance so it can
        // play again from the start.
        if (mScaleAnimation == null) {
            mScaleAnimation = new Animation() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, "67508c7facf5fd59918eb90aea7acf08", 4611686018427387904L, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, "67508c7facf5fd59918eb90aea7acf08", new Class[]{Float.TYPE, Transformation.class}, Void.TYPE);
                    } else {
                        // Scale follows the interpolated time from 0 to 1, so the circle grows
                        // from nothing to full size.
                        setAnimationProgress(interpolatedTime);
                    }
                }
            };
            // The scale-up lasts 400 ms; when it ends, mRefreshListener decides whether to spin or
            // reset.
            mScaleAnimation.setDuration(400);
            mScaleAnimation.setAnimationListener(mRefreshListener);
        } else {
            mScaleAnimation.reset();
        }

        // Drops any running animation, such as an unfinished scale-down, so the new scale-up
        // starts cleanly from scale 0.
        mCircleView.clearAnimation();
        mCircleView.startAnimation(mScaleAnimation);
    }

    /**
     * 小圆圈隐藏：缩放动画，结束的时候隐藏并停止转动小圆圈
     */
    private void startScaleDownAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cda05b05c228b41349272485b9e2877f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cda05b05c228b41349272485b9e2877f", new Class[0], Void.TYPE);
            return;
        }
        // Created on first use like the scale-up, and reused with reset() after that.
        if (mScaleDownAnimation == null) {
            mScaleDownAnimation = new Animation() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, "bcbb506bd1570b374843bd6c4a5f68ae", 4611686018427387904L, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, changeQuickRedirect, false, "bcbb506bd1570b374843bd6c4a5f68ae", new Class[]{Float.TYPE, Transformation.class}, Void.TYPE);
                    } else {
                        // Reverses the scale: at interpolated time 0.25 the circle is at scale
                        // 0.75, and at 1 it reaches 0.
                        setAnimationProgress(1 - interpolatedTime);
                    }
                }
            };
            // The scale-down lasts 150 ms, shorter than the 400 ms scale-up; its end also runs the
            // shared listener, which calls reset when mRefreshing is false.
            mScaleDownAnimation.setDuration(150);
            mScaleDownAnimation.setAnimationListener(mRefreshListener);
        } else {
            mScaleDownAnimation.reset();
        }

        // Cancels an unfinished scale-up so the shrink begins at once.
        mCircleView.clearAnimation();
        mCircleView.startAnimation(mScaleDownAnimation);
    }

    /**
     * 小圆圈动画完成时还原
     */
    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8332c412fff61cfffd0be03365f81e69", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8332c412fff61cfffd0be03365f81e69", new Class[0], Void.TYPE);
            return;
        }
        // Clears the finished animation, stops the spin, hides the circle and restores full alpha,
        // so the next scale-up starts from the same state.
        mCircleView.clearAnimation();
        mProgress.stop();
        mCircleView.setVisibility(View.GONE);
        // Restores both the circle background and the drawable to full opacity for the next
        // showing.
        setColorViewAlpha(MAX_ALPHA);
    }

    private void setAnimationProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, "0f38a862c33d8c53450ea52b440e4e98", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, "0f38a862c33d8c53450ea52b440e4e98", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Sets the same factor on both axes so the circle stays round while it grows or shrinks; 0
        // makes it invisible and 1 is its natural size.
        ViewCompat.setScaleX(mCircleView, progress);
        ViewCompat.setScaleY(mCircleView, progress);
    }

    private void setColorViewAlpha(int targetAlpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(targetAlpha)}, this, changeQuickRedirect, false, "f5a3606d28bfc367b49da3acf1d364d6", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(targetAlpha)}, this, changeQuickRedirect, false, "f5a3606d28bfc367b49da3acf1d364d6", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Sets the same alpha on the circle's background and on the progress drawable so the two
        // fade together.
        mCircleView.getBackground().setAlpha(targetAlpha);
        mProgress.setAlpha(targetAlpha);
    }
}
