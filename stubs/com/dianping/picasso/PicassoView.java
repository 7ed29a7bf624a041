/*
 * Stand-in for the Picasso renderer's view, which draws a computed input. The renderer is not in
 * this build, so the view stays empty.
 */
package com.dianping.picasso;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dianping.picassocontroller.vc.PicassoVCInput;

public class PicassoView extends FrameLayout {
    private boolean allowResize = true;

    public PicassoView(Context context) {
        super(context);
    }

    public PicassoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPicassoInput(PicassoInput input) {
    }

    public void paintPicassoInput(PicassoVCInput input) {
    }

    /** Whether the view takes the computed content's size, or keeps the size its layout gives. */
    public void setAllowResize(boolean allowResize) {
        this.allowResize = allowResize;
    }
}
