/*
 * Shows a horizontally scrolling strip of thumbnails, marks one as selected and scrolls it into
 * view. The single direct child must be a ViewGroup that holds the thumbnails. setCenter and
 * setLast both call highlightChild to recolor the strip, and they differ only in how they pick the
 * scroll target. Each method first asks Robust's PatchProxy whether quickRedirect holds a
 * replacement; if it does, the call is dispatched there and the method's own body is skipped.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Function:
 * 缩略图横滑控件
 */
public class ThumbnailHorizontalScrollview extends HorizontalScrollView {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set by the constructor. setCenter casts it to Activity to read the display width, so the
     * view must be created with an Activity context or that cast throws.
     */
    public Context context;

    public ThumbnailHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the call is redirected, the else branch does not run, so context stays null and
        // smooth scrolling is not enabled here.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "84a5c2881a4ff6b8ab3e920a28ae748e", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "84a5c2881a4ff6b8ab3e920a28ae748e", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            this.context = context;
            setSmoothScrollingEnabled(true);
        }
    }


    public void setCenter(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, quickRedirect, false, "bf9ee1b08179f0a782593168c60d92fe", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, quickRedirect, false, "bf9ee1b08179f0a782593168c60d92fe", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup gallery = (ViewGroup) getChildAt(0);
        View view = highlightChild(index, gallery);
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int left = view.getLeft();
        int w = view.getWidth();
        // Centres the thumbnail against the display width. With a 1080 px display and a thumbnail
        // at left 600 that is 120 wide, the target is 600 - 540 + 60 = 120. This matches the
        // thumbnail's centre on screen when this view is as wide as the display.
        int scrollX = left - width / 2 + w / 2;
        // A thumbnail that ends past the display width is centred the same way;
        // HorizontalScrollView clamps this to the end of the content.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "scrollX", scrollX);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    public void setLast(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, quickRedirect, false, "25bb6e908ba80a8f94cbe406aee9b5d9", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, quickRedirect, false, "25bb6e908ba80a8f94cbe406aee9b5d9", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ViewGroup gallery = (ViewGroup) getChildAt(0);
        View view = highlightChild(index, gallery);
        // The thumbnail's right edge becomes the target scroll x. smoothScrollTo limits that value
        // to the scrollable range, so for the last thumbnail the scroll stops at the end of the
        // strip.
        int mScrollX = view.getRight();
        smoothScrollTo(mScrollX, 0);

    }

    /**
     * Paints every child except the one at index white, paints that child #3D71C9 and returns it.
     * index must lie in 0..childCount-1, because getChildAt returns null outside that range and
     * setBackgroundColor then throws.
     */
    private View highlightChild(int index, ViewGroup gallery) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), gallery}, this, quickRedirect, false, "b42b192b64cf0e3a096798e3d5b523c0", 6917529027641081856L, new Class[]{Integer.TYPE, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(index), gallery}, this, quickRedirect, false, "b42b192b64cf0e3a096798e3d5b523c0", new Class[]{Integer.TYPE, ViewGroup.class}, View.class);
        }
        int childCount = gallery.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i != index) {
                gallery.getChildAt(i).setBackgroundColor(Color.WHITE);
            }
        }
        View view = gallery.getChildAt(index);
        view.setBackgroundColor(Color.parseColor("#3D71C9"));
        return view;
    }
}
