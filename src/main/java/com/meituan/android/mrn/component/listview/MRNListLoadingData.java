/*
 * Turns a JS-supplied map of drawable resource names and sizes into the drawables and the
 * animation shown by a custom pull-to-refresh loading view. build starts from the defaults: 40dp
 * width and height, no drawables and no rotation. It then resolves each of four name arrays into
 * one drawable or a frame animation, converts the optional width and height from dp to pixels, and
 * can create an endless rotation for the refreshing state. The fields change only in the
 * constructor and in build; the getters just expose them.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义下拉刷新加载视图的数据
 */
public class MRNListLoadingData {

    /**
     * Keys read from the JS map; the four drawable keys each hold an array of drawable resource
     * names.
     */
    public static final String DOWN1_DRAWABLES = "down1Drawables";
    public static final String DOWN2_DRAWABLES = "down2Drawables";
    public static final String REFRESHING_DRAWABLES = "refreshingDrawables";
    public static final String COMPLETED_DRAWABLES = "completedDrawables";
    public static final String DRAWABLE_WIDTH = "drawableWidth";
    public static final String DRAWABLE_HEIGHT = "drawableHeight";
    public static final String IS_REFRESHING_ROTATE = "isRefreshingRotate";

    private Drawable down1Drawable;
    private Drawable down2Drawable;
    private Drawable refreshingDrawable;
    private Drawable completedDrawable;
    private RotateAnimation refreshingRotateAnimation;
    private int drawableWidth;
    private int drawableHeight;

    /**
     * Length in milliseconds of each frame in a multi-image animation.
     */
    public static final int DEFAULT_ANIM_DURATION = 100;
    /**
     * One full turn of the refreshing rotation lasts 800 ms.
     */
    public static final int DEFAULT_RATATE_ANIM_DURATION = 800;
    public static final int DP_DEFAULT_HEIGHT_DP = 40;
    /**
     * Converted to pixels once, when the class is initialised, and used as the default for both
     * drawable dimensions.
     */
    public static final int DP_DEFAULT_HEIGHT = (int) PixelUtil.toPixelFromDIP(DP_DEFAULT_HEIGHT_DP);

    public static ChangeQuickRedirect changeQuickRedirect;

    public MRNListLoadingData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5ae4d88accc10a08867a363e89adc5d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5ae4d88accc10a08867a363e89adc5d");
            return;
        }
        // These defaults remain when data is null or lacks the size keys.
        this.drawableWidth = DP_DEFAULT_HEIGHT;
        this.drawableHeight = DP_DEFAULT_HEIGHT;
    }

    /**
     * 构建MRNListLoadingData
     *
     * @param data    自定义loading相关属性
     */
    public static MRNListLoadingData build(Context context, ReadableMap data) {

        if (PatchProxy.isSupport(new Object[]{context, data}, null, changeQuickRedirect, true, "bb2362866a53dd937916d9471c4b4fe2", 4611686018427387904L)) {
            return (MRNListLoadingData) PatchProxy.accessDispatch(new Object[]{context, data}, null, changeQuickRedirect, true, "bb2362866a53dd937916d9471c4b4fe2");
        }
        MRNListLoadingData customLoadingData = new MRNListLoadingData();
        // With null data only the default sizes are set; every drawable getter and the rotation
        // getter then return null.
        if (null != data) {
            //属性解析
            customLoadingData.down1Drawable = buildDrawable(context, data, DOWN1_DRAWABLES, false);
            customLoadingData.down2Drawable = buildDrawable(context, data, DOWN2_DRAWABLES, false);
            // Only the refreshing animation loops (isRepert true); the down and completed
            // animations play once.
            customLoadingData.refreshingDrawable =
                    buildDrawable(context, data, REFRESHING_DRAWABLES, true);
            customLoadingData.completedDrawable =
                    buildDrawable(context, data, COMPLETED_DRAWABLES, false);

            if (data.hasKey(DRAWABLE_WIDTH)) {
                // The width arrives as whole dp and is truncated by the cast; for example, 20 on a
                // density-3.0 screen gives 60 px.
                customLoadingData.drawableWidth =
                        (int) PixelUtil.toPixelFromDIP(data.getInt(DRAWABLE_WIDTH));
            }

            if (data.hasKey(DRAWABLE_HEIGHT)) {
                customLoadingData.drawableHeight =
                        (int) PixelUtil.toPixelFromDIP(data.getInt(DRAWABLE_HEIGHT));
            }

            //init RotateAnimation
            boolean isRefreshingRotate = (data.hasKey(IS_REFRESHING_ROTATE)) ? data.getBoolean(IS_REFRESHING_ROTATE) : false;
            if (isRefreshingRotate) {
                // Spins from 0 to 360 degrees around the view's centre (0.5 of its width and
                // height), with a linear interpolator and infinite repeats, giving a constant
                // speed of one turn per 800 ms.
                RotateAnimation refreshingRotateAnimation =
                        new RotateAnimation(
                                0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                refreshingRotateAnimation.setDuration(DEFAULT_RATATE_ANIM_DURATION);
                refreshingRotateAnimation.setInterpolator(new LinearInterpolator());
                refreshingRotateAnimation.setRepeatCount(Animation.INFINITE);

                customLoadingData.refreshingRotateAnimation = refreshingRotateAnimation;
            }
        }
        return customLoadingData;
    }

    /**
     * Returns null when the key is missing or the array is null or empty. A single name yields
     * that drawable directly, so isRepert has no effect on it. Several names yield an
     * AnimationDrawable with 100 ms frames that loops only when isRepert is true.
     */
    private static Drawable buildDrawable(
            Context context, ReadableMap data, String key, boolean isRepert) {
        if (PatchProxy.isSupport(new Object[]{context, data, key, new Byte(isRepert ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "0a6b46aafa6b83dcbd4847fc6b0de765", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, data, key, new Byte(isRepert ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "0a6b46aafa6b83dcbd4847fc6b0de765");
        }
        if (data.hasKey(key)) {
            ReadableArray drawableArr = data.getArray(key);
            if (null != drawableArr) {
                // Every element must be a string for this copy into a String array to succeed.
                String[] drawableNames = drawableArr.toArrayList().toArray(new String[]{});
                if (null != drawableNames && drawableNames.length > 0) {
                    if (drawableNames.length == 1) {
                        return getDrawableByName(context, drawableNames[0]);
                    }

                    AnimationDrawable animationDrawable = new AnimationDrawable();
                    animationDrawable.setOneShot(!isRepert);
                    for (String drawableName : drawableNames) {
                        Drawable drawable = getDrawableByName(context, drawableName);
                        // Names that fail to resolve are skipped: three names with one missing
                        // give a two-frame, 200 ms cycle. If no name resolves, an animation with
                        // no frames is still returned.
                        if (null != drawable) {
                            animationDrawable.addFrame(drawable, DEFAULT_ANIM_DURATION);
                        }
                    }
                    return animationDrawable;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the resource id for the name and loads it; when no matching resource exists, the
     * NotFoundException is printed and null is returned.
     */
    private static Drawable getDrawableByName(Context context, String name) {
        if (PatchProxy.isSupport(new Object[]{context, name}, null, changeQuickRedirect, true, "6aaeaf7b98b1a7e44afebcbec015c78b", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, name}, null, changeQuickRedirect, true, "6aaeaf7b98b1a7e44afebcbec015c78b");
        }
        int id = ResourceDrawableIdHelper.getInstance().getResourceDrawableId(context, name);
        try {
            return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Drawable getDown1Drawable() {
        return down1Drawable;
    }

    public Drawable getDown2Drawable() {
        return down2Drawable;
    }

    public Drawable getRefreshingDrawable() {
        return refreshingDrawable;
    }

    public Drawable getCompletedDrawable() {
        return completedDrawable;
    }

    public RotateAnimation getRefreshingRotateAnimation() {
        return refreshingRotateAnimation;
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    public int getDrawableHeight() {
        return drawableHeight;
    }

    /**
     * True when completedDrawables listed several names, or when a single named resource is itself
     * an AnimationDrawable; false when no completed drawable was built.
     */
    public boolean isCompletedDrawableHasAnimation() {
        return completedDrawable instanceof AnimationDrawable;
    }
}
