/*
 * A CheckBox that plays a pop-in scale animation when the user ticks it and enlarges its touch
 * area by installing a TouchDelegate on its parent. onLayout rebuilds that delegate from the new
 * bounds only when they differ from the ones cached in the layout fields. toggle, which
 * CompoundButton runs on a click, starts playCheckAnimation only when the box ends up checked.
 * setChecked just passes through, so code that checks the box sees no animation. The touch
 * paddings are added as raw pixels with no density scaling.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmoothCheckbox extends CheckBox {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Bounds from the last onLayout that rebuilt the delegate; -1 until then, so the first layout
     * always counts as a change.
     */
    private int layoutLeft;
    private int layoutRight;
    private int layoutBottom;
    private int layoutTop;
    private int touchPaddingY; //触摸热区 y轴方向padding
    private int touchPaddingX; //触摸热区 x轴方向padding
    public SmoothCheckbox(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fedf4a443e1e2e91578339e04576b0b5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fedf4a443e1e2e91578339e04576b0b5");
            return;
        }
        // Each constructor sets the same defaults; the paddings are fixed here and nothing else in
        // the class changes them.
        this.layoutLeft = -1;
        this.layoutRight = -1;
        this.layoutBottom = -1;
        this.layoutTop = -1;
        this.touchPaddingY = 6;
        this.touchPaddingX = 20;
    }

    public SmoothCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "54e2b4c6007568ce1a2143130d780a6e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "54e2b4c6007568ce1a2143130d780a6e");
            return;
        }
        this.layoutLeft = -1;
        this.layoutRight = -1;
        this.layoutBottom = -1;
        this.layoutTop = -1;
        this.touchPaddingY = 6;
        this.touchPaddingX = 20;
    }

    public SmoothCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4dfa08e376f6dd9d33315607afb26e65", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4dfa08e376f6dd9d33315607afb26e65");
            return;
        }
        this.layoutLeft = -1;
        this.layoutRight = -1;
        this.layoutBottom = -1;
        this.layoutTop = -1;
        this.touchPaddingY = 6;
        this.touchPaddingX = 20;
    }

    @Override
    public void setChecked(boolean checked) {
        Object[] objArr = {new Byte(checked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d1e25f196d8631c70929a1026ff935a0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d1e25f196d8631c70929a1026ff935a0");
            return;
        }
        super.setChecked(checked);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Object[] objArr = {new Byte(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f1f9731c57b109320b0e3e2059e2ce3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f1f9731c57b109320b0e3e2059e2ce3");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilding only on a change avoids a new TouchDelegate and Rect on every layout pass.
        // left, top, right and bottom are in the parent's coordinates, which a delegate set on the
        // parent expects. A View holds a single TouchDelegate, so this replaces any delegate the
        // parent already had, including one set for a sibling.
        if (left != layoutLeft || top != layoutTop || right != layoutRight || bottom != layoutBottom) {
            this.layoutLeft = left;
            this.layoutTop = top;
            this.layoutRight = right;
            this.layoutBottom = bottom;
            ((View) this.getParent()).setTouchDelegate(new TouchDelegate(new Rect(
                    left - touchPaddingX,
                    top - touchPaddingY,
                    right + touchPaddingY,
                    bottom + touchPaddingX),
                    this));
        }
    }

    /**
     * CompoundButton.performClick calls toggle. A tap that unchecks the box changes state with no
     * animation; one that checks it plays playCheckAnimation after super has updated isChecked.
     */
    @Override
    public void toggle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57d58eccb5e8418064a8e9b33b353fef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57d58eccb5e8418064a8e9b33b353fef");
            return;
        }
        super.toggle();
        if (this.isChecked()) {
            playCheckAnimation();
        }
    }

    /**
     * Public and independent of the checked state, so it can also be started directly, such as
     * after setChecked(true); each call builds and starts a new animator.
     */
    public void playCheckAnimation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "73c364d546a5a4ae597fa6f03247e1bf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "73c364d546a5a4ae597fa6f03247e1bf");
            return;
        }
        // 缩放动画：0 → 1 → 0.8 → 1
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0F, 1F, 0.8f, 1f);
        // Both axes use the same keyframes, so the box scales uniformly about its pivot, which is
        // the view's centre unless a pivot has been set.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0F, 1F, 0.8f, 1f);
        ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(pvhX, pvhY);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object[] objArr = {animation};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e2b133a22a1a166140b2e4a4eafa4d15", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e2b133a22a1a166140b2e4a4eafa4d15");
                    return;
                }
                // getAnimatedValue by property name returns a boxed Float, unboxed here by the
                // cast.
                float scaleX = (float) animation.getAnimatedValue("scaleX");
                float scaleY = (float) animation.getAnimatedValue("scaleY");
                setScaleX(scaleX);
                setScaleY(scaleY);
            }
        });
        va.setInterpolator(new LinearInterpolator());
        // Four keyframes spread evenly over 500 ms with a linear interpolator: scale reaches 1 at
        // about 167 ms, 0.8 at about 333 ms and 1 again at 500 ms.
        va.setDuration(500);
        // A repeat count of 0 plays the sequence once, ending at scale 1.
        va.setRepeatCount(0);
        va.setRepeatMode(ValueAnimator.REVERSE);
        va.setTarget(this);
        // The first keyframe is scale 0, so the box is briefly invisible when the animation
        // begins.
        va.start();
    }
}
