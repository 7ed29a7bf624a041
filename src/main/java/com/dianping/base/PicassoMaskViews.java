/*
 * Builds the two full-screen overlays shown over a Picasso page: a loading mask with a looping
 * three-frame animation and caption, and an error mask whose whole surface calls the supplied
 * click listener. Both are vertical LinearLayouts with the same background colour, centred content
 * and a 16 dip grey caption. Both are tagged "PicassoMask", so either can be found by the same tag
 * lookup.
 */
package com.dianping.base;

import com.dianping.communication.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.picasso.PicassoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Picasso加载和错误遮罩层产生器
 */
public class PicassoMaskViews {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * 产生Loading界面
     */
    public static View createLoadingView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "dcc2190c85499e5106b37e8b713d11c0", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "dcc2190c85499e5106b37e8b713d11c0");
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(-986896);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        // -2 by -2 is WRAP_CONTENT in both directions, and gravity 17 equals Gravity.CENTER; this
        // one params object is shared by the image and the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        linearLayout.addView(imageView, layoutParams);
        TextView textView = new TextView(context);
        textView.setText("努力加载中...");
        textView.setTextColor(-7895161);
        // COMPLEX_UNIT_DIP sizes the text in density-independent pixels, so unlike sp it ignores
        // the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        linearLayout.addView(textView, layoutParams);
        AnimationDrawable animationDrawable = new AnimationDrawable();
        imageView.setImageDrawable(animationDrawable);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.parrot_cnbbox_loading_anim_01), 200);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.parrot_cnbbox_loading_anim_02), 200);
        animationDrawable.addFrame(context.getResources().getDrawable(R.drawable.parrot_cnbbox_loading_anim_03), 200);
        // Three 200 ms frames give a 600 ms cycle that repeats until stopped; the animation is
        // started here, before the view is attached.
        animationDrawable.setOneShot(false);
        animationDrawable.start();
        linearLayout.setTag("PicassoMask");
        return linearLayout;
    }

    /**
     * 产生错误界面
     *
     * @param clickListener 点击遮罩时的响应
     */
    public static View createErrorView(Context context, View.OnClickListener clickListener) {
        Object[] objArr = {context, clickListener};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ebb75c6346a33e90fb48ee3498186853", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ebb75c6346a33e90fb48ee3498186853");
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(-986896);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.parrot_cnbbox_loading_big);
        // A bottom padding of 40 dip, converted to pixels for this screen, spaces the image from
        // the caption below it.
        imageView.setPadding(0, 0, 0, PicassoUtils.dip2px(context, 40.0f));
        linearLayout.addView(imageView);
        TextView textView = new TextView(context);
        textView.setText("网络出错啦，请点击按钮重新加载");
        textView.setTextColor(-7895161);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(-2, -2));
        // The listener goes on the whole layout, so a tap anywhere on the mask triggers it.
        linearLayout.setOnClickListener(clickListener);
        linearLayout.setTag("PicassoMask");
        return linearLayout;
    }
}
