/*
 * Draws a fixed-size two-state toggle as a custom View and reports each toggle made by touch to
 * React Native as a topChange event. Touch input drives two ValueAnimators. A press starts the sub
 * animation, which moves subRatio and crossRatio to squeeze the inner white face and stretch the
 * thumb. The release starts the main animation, which moves ratio to slide the thumb and blend the
 * track color. onDraw reads value and the three ratio fields on every frame. The value field flips
 * only when the main animation ends, through setValue, which snaps all three ratios to 0 or 1.
 */
package com.meituan.android.mrn.component.switchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchView extends View {

    /**
     * Checked by every PatchProxy.isSupport guard in this class; when a guard reports support, the
     * call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String COLOR_BACKGROUND = "#E5E5E5";
    private static final String COLOR_ON_BACKGROUND = "#2A99F1";
    private static final String COLOR_THUMB = "#FFFFFF";
    /**
     * Durations are in milliseconds: the main (release) animation runs 220 and the sub (press)
     * animation 215.
     */
    private static final long MAIN_ANIM_DURATION = 220;
    private static final long SUB_ANIM_DURATION = 215;
    /**
     * Geometry is in dp and converted with dp2px. The track is 51 by 31 and the thumb is 27 across
     * (2 × 13.5). At rest the thumb spans 2 to 29, so it can travel 51 - 2 - 29 = 20 dp, the 20f
     * used in onDraw.
     */
    private static final int WIDTH_DP = 51;
    private static final int HEIGHT_DP = 31;
    private static final float OUTER_GAP_DP = 2.F;
    private static final float RADIUS_DP = 13.5F;
    private static final float INNER_GAP_DP = 0.5F;

    private int backgroundColor;
    private int onBackgroundColor;
    private int thumbColor;

    /**
     * Each ratio runs from 0 (off) to 1 (on). ratio slides the thumb and blends the track color,
     * subRatio scales the inner white face, and crossRatio stretches the thumb during a press.
     * Every assignment gives crossRatio the same value as subRatio.
     */
    private float ratio, subRatio, crossRatio;

    /**
     * Pixel sizes are computed once in the constructor. onDraw mixes them with fresh dp2px calls
     * on the same constants.
     */
    private int width, height, outerGap,
            radius, innerGap;

    private Paint mPaint;
    private RectF mRectF;
    private Path mPath;

    private ValueAnimator mainAnimator;
    private ValueAnimator subAnimator;

    private boolean disabled;
    /**
     * The committed on/off state. It changes only in setValue, which runs when the main animation
     * ends or when the prop is set from JS.
     */
    private boolean value;

    public SwitchView(Context context) {
        super(context);
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b680b9ec2bea5c070330b7ec11440c46", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b680b9ec2bea5c070330b7ec11440c46");
            return;
        }
        backgroundColor = Color.parseColor(COLOR_BACKGROUND);
        onBackgroundColor = Color.parseColor(COLOR_ON_BACKGROUND);
        thumbColor = Color.parseColor(COLOR_THUMB);
        ratio = 0;
        subRatio = 0;
        crossRatio = 0;
        width = dp2px(WIDTH_DP);
        height = dp2px(HEIGHT_DP);
        outerGap = dp2px(OUTER_GAP_DP);
        radius = dp2px(RADIUS_DP);
        innerGap = dp2px(INNER_GAP_DP);
        mPaint = new Paint();
        mRectF = new RectF();
        mPath = new Path();
        // Puts the view on a software layer so that the shadow layer set on the thumb paint in
        // onDraw is rendered for a rounded-rect shape.
        setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "4da8b9ddd5a239cf9513f137f30b36a6", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "4da8b9ddd5a239cf9513f137f30b36a6");
            return;
        }
        // Ignores both measure specs and always reports 51 by 31 dp, whatever size the parent
        // offers.
        setMeasuredDimension(dp2px(WIDTH_DP), dp2px(HEIGHT_DP));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "3001fa0a6767f01cb9035b0a59e6aa07", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "3001fa0a6767f01cb9035b0a59e6aa07");
            return;
        }
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // Track color is a per-channel blend from the off color to the on color, driven by ratio.
        mPaint.setColor(transColor(backgroundColor, onBackgroundColor, ratio));
        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = width;
        mRectF.bottom = height;
        // The corner radius is 15.5 dp, half of the 31 dp height, so both ends of the track are
        // fully round.
        canvas.drawRoundRect(mRectF, dp2px(RADIUS_DP + OUTER_GAP_DP), dp2px(RADIUS_DP + OUTER_GAP_DP), mPaint);

        canvas.save();
        // When off, the inner face follows the press animation (subRatio). When on, it follows
        // ratio, which sits at 1 and so keeps the face collapsed until a release slides ratio back
        // toward 0.
        float fracs = value ? ratio : subRatio;
        // Scales about a point at 66% of the width and mid-height. At fracs = 1 the x scale is 1 -
        // 1/1.5 ≈ 0.33 and the y scale is 0, so the face vanishes. At 0.5 it is about 0.67 by 0.5.
        canvas.scale(1f - fracs / 1.5f, 1f - fracs, width * .66f, height * .5f);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPath.reset();
        // Outlines the white face inset by outerGap. Its top edge runs from 15.5 to 35.5 dp, and
        // its right end is a half circle in the 22..49 by 2..29 dp box, 27 dp across, matching the
        // thumb.
        mPath.moveTo(dp2px(RADIUS_DP + OUTER_GAP_DP), outerGap);
        mPath.lineTo(dp2px(WIDTH_DP - RADIUS_DP - OUTER_GAP_DP), outerGap);
        mRectF.left = dp2px(22);
        mRectF.top = outerGap;
        mRectF.right = dp2px(WIDTH_DP - OUTER_GAP_DP);
        mRectF.bottom = dp2px(HEIGHT_DP - OUTER_GAP_DP);
        mPath.addArc(mRectF, -90, 180);
        mPath.lineTo(dp2px(RADIUS_DP + OUTER_GAP_DP), dp2px(29));
        mPath.lineTo(dp2px(RADIUS_DP + OUTER_GAP_DP), outerGap);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        canvas.restore();

        // Slides the thumb 0 to 20 dp. For example, ratio 0.5 puts its left edge at 2 + 10 = 12
        // dp.
        float position = 20f * ratio;
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(thumbColor);
        mPaint.setStyle(Paint.Style.FILL);
        // While on, a press stretches the thumb leftward. With ratio 1 and crossRatio falling from
        // 1 to 0, the left edge moves from 22 dp out to 22 - 6.75 = 15.25 dp.
        mRectF.left = dp2px(OUTER_GAP_DP + position - (value ? ratio * (1f - crossRatio) * RADIUS_DP / 2 : 0));
        mRectF.top = outerGap;
        // While off, a press stretches the thumb rightward. With ratio 0 and crossRatio rising to
        // 1, the right edge moves from 29 dp to 35.75 dp.
        mRectF.right = dp2px(29 + position + (value ? 0 : (1f - ratio) * crossRatio * RADIUS_DP / 2));
        mRectF.bottom = dp2px(29);
        // The shadow sits one outerGap below the thumb and is blurred by the same radius.
        mPaint.setShadowLayer(outerGap, 0, outerGap, Color.parseColor("#4c000000"));

        canvas.drawRoundRect(mRectF, radius, radius, mPaint);

        // The thin outline in the track's default gray is drawn only while the thumb keeps its
        // default color. Any color set through setThumbTintColor drops the outline unless it
        // equals the default.
        if (thumbColor == Color.parseColor(COLOR_THUMB)) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.parseColor(COLOR_BACKGROUND));
            mPaint.setStrokeWidth(innerGap);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(mRectF, radius, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "ccb058a3b17dc4472d0c08f553e7f5c0", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "ccb058a3b17dc4472d0c08f553e7f5c0");
        }
        // Returning false while disabled leaves the whole gesture unconsumed, so no animation
        // starts.
        if (disabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the later move, up and cancel events coming to this
                // view. A press animation already running is left to finish.
                if (subAnimator == null || !subAnimator.isRunning()) {
                    startSubAnim();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // The toggle is only started here. value itself flips when this animation ends,
                // and a release during a running main animation is ignored.
                if (mainAnimator == null || !mainAnimator.isRunning()) {
                    startMainAnim();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Puts the press state back to the resting pose of the current value (1 when on, 0
                // when off) so the thumb unstretches without toggling.
                stopSubAnim();
                subRatio = value ? 1.f : 0.f;
                crossRatio = subRatio;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Animates ratio toward the opposite state and commits the new value at the end.
     */
    private void startMainAnim() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d47b07b5e4d3cabb3b1aa96e8c49932", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d47b07b5e4d3cabb3b1aa96e8c49932");
            return;
        }
        if (mainAnimator != null) {
            mainAnimator.cancel();
        }
        // Starts from the current ratio rather than from 0 or 1, so the slide continues from
        // wherever the thumb is drawn.
        mainAnimator = ValueAnimator.ofFloat(ratio, value ? 0.f : 1.f);
        mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "ad9892b471b0dcf27cdd69bbf105b67a", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "ad9892b471b0dcf27cdd69bbf105b67a");
                    return;
                }
                ratio = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mainAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationEnd(Animator animation) {
                if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "09cf34b538ed70c853d65c4570d44540", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "09cf34b538ed70c853d65c4570d44540");
                    return;
                }
                super.onAnimationEnd(animation);
                // setValue snaps all three ratios to the new state before the event is sent, so
                // the JS side reads the already-flipped value.
                setValue(!value);
                sendNativeMessage();
            }
        });
        mainAnimator.setDuration(MAIN_ANIM_DURATION);
        mainAnimator.setInterpolator(new DecelerateInterpolator());
        mainAnimator.start();
    }

    private void stopMainAnim() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "633f88a00c34409b4d69b91f7d85fe8d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "633f88a00c34409b4d69b91f7d85fe8d");
            return;
        }
        if (mainAnimator != null) {
            mainAnimator.cancel();
        }
    }

    private void startSubAnim() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3160ced76d12e7494a2659fd315ceebd", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3160ced76d12e7494a2659fd315ceebd");
            return;
        }
        if (subAnimator != null) {
            subAnimator.cancel();
        }
        // A press moves subRatio away from the current state: 0 to 1 when off, and 1 to 0 when on.
        // onDraw reads these as a squeeze of the inner face and a stretch of the thumb.
        subAnimator = ValueAnimator.ofFloat(subRatio, value ? 0.f : 1.f);
        subAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "76d4a8631250379592e5612f463a1523", 4611686018427387904L)){
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "76d4a8631250379592e5612f463a1523");
                    return;
                }
                subRatio = (Float) animation.getAnimatedValue();
                crossRatio = subRatio;
                invalidate();
            }
        });
        subAnimator.setDuration(SUB_ANIM_DURATION);
        subAnimator.setInterpolator(new DecelerateInterpolator());
        subAnimator.start();
    }

    private void stopSubAnim() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bcec8f6887bf076b696cfac866a7883", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bcec8f6887bf076b696cfac866a7883");
            return;
        }
        if (subAnimator != null) {
            subAnimator.cancel();
        }
    }

    /**
     * Truncates toward zero, so results round down. At density 2.75, 13.5 dp gives 37.125 and
     * returns 37.
     */
    private int dp2px(float dp) {
        if(PatchProxy.isSupport(new Object[]{dp}, this, changeQuickRedirect, false, "9932250e08dca3e5057b141326706841", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{dp}, this, changeQuickRedirect, false, "9932250e08dca3e5057b141326706841");
        }
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Linear interpolation per channel, truncated, with the result always opaque. With the default
     * colors (229,229,229) and (42,153,241) at fraction 0.5, this gives red 135, green 191 and
     * blue 235.
     */
    private int transColor(int start, int end, float fraction) {
        if(PatchProxy.isSupport(new Object[]{start, end, fraction}, this, changeQuickRedirect, false, "7757dae4c5a00343049f6df3a6b7b2d5", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{start, end, fraction}, this, changeQuickRedirect, false, "7757dae4c5a00343049f6df3a6b7b2d5");
        }
        int red = ((int) (Color.red(start) + (Color.red(end) - Color.red(start)) * fraction));
        int green = ((int) (Color.green(start) + (Color.green(end) - Color.green(start)) * fraction));
        int blue = ((int) (Color.blue(start) + (Color.blue(end) - Color.blue(start)) * fraction));
        return Color.rgb(red, green, blue);
    }

    /**
     * Sends a topChange event for this view's id carrying the current value. The view's context
     * must be a ReactContext for the cast to succeed.
     */
    private void sendNativeMessage() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51117a68728108456d7973e324027ee8", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51117a68728108456d7973e324027ee8");
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("value", value);
        ((ReactContext) getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(getId(), "topChange", params);
    }


    /**
     * Snaps straight to the given state with no animation and sends no event. It is used both for
     * JS prop updates and for committing a finished toggle.
     */
    public void setValue(boolean value) {
        if(PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a4c4b3712cf447a2ad8fe1663ff7fdbb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a4c4b3712cf447a2ad8fe1663ff7fdbb");
            return;
        }
        this.value = value;
        ratio = value ? 1.f : 0.f;
        subRatio = value ? 1.f : 0.f;
        crossRatio = value ? 1.f : 0.f;
        invalidate();
    }

    /**
     * Besides blocking touches in onTouchEvent, fades the view to 30% opacity.
     */
    public void setDisabled(boolean disabled) {
        if(PatchProxy.isSupport(new Object[]{new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "59d44274120f6cc48cdabacfd387e1e9", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{new Byte(disabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "59d44274120f6cc48cdabacfd387e1e9");
            return;
        }
        this.disabled = disabled;
        setAlpha(disabled ? 0.3f : 1f);
    }

    /**
     * Sets the track color used at ratio 0. A null argument keeps the current color.
     */
    public void setTintColor(Integer colorId) {
        if(PatchProxy.isSupport(new Object[]{colorId}, this, changeQuickRedirect, false, "3dc9d2c33d8e3e7a57a8fda8b1d5cfb9", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{colorId}, this, changeQuickRedirect, false, "3dc9d2c33d8e3e7a57a8fda8b1d5cfb9");
            return;
        }
        if (colorId == null) {
            return;
        }
        this.backgroundColor = colorId;
        invalidate();
    }


    /**
     * Sets the track color used at ratio 1. A null argument keeps the current color.
     */
    public void setOnTintColor(Integer colorId) {
        if(PatchProxy.isSupport(new Object[]{colorId}, this, changeQuickRedirect, false, "cc6b78f0ad7ecc7ff92cdbef3359a501", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{colorId}, this, changeQuickRedirect, false, "cc6b78f0ad7ecc7ff92cdbef3359a501");
            return;
        }
        if (colorId == null) {
            return;
        }
        this.onBackgroundColor = colorId;
        invalidate();
    }

    /**
     * Sets the thumb fill. A null argument keeps the current color, and a non-default color also
     * turns off the thumb outline in onDraw.
     */
    public void setThumbTintColor(Integer colorId) {
        if(PatchProxy.isSupport(new Object[]{colorId}, this, changeQuickRedirect, false, "b8b05e2c1f1e6f7f132e54548a3e893a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{colorId}, this, changeQuickRedirect, false, "b8b05e2c1f1e6f7f132e54548a3e893a");
            return;
        }
        if (colorId == null) {
            return;
        }
        this.thumbColor = colorId;
        invalidate();
    }
}
