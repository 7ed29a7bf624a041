/*
 * Stand-in for the Picasso renderer's view, which draws a computed input. The renderer is not in
 * this build, so the view stays empty.
 */
package com.dianping.picasso;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassocontroller.vc.PicassoVCInput;

public class PicassoView extends FrameLayout {
    private boolean allowResize = true;
    private boolean autoAdjust;
    private boolean childVCView;
    private PicassoVCHost vcHost;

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

    /** Whether the view fits its size to the content (as a popover does). */
    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    /** Whether the view shows a child view controller of its host, not the host's own page. */
    public void setChildVCPicassoView(boolean childVCView) {
        this.childVCView = childVCView;
    }

    /** The view controller host whose model the view shows. */
    public void setVCHost(PicassoVCHost vcHost) {
        this.vcHost = vcHost;
    }

    public PicassoVCHost getVCHost() {
        return vcHost;
    }

    /** The focused view inside the content, or null. */
    public View getFocusedView() {
        return findFocus();
    }
}
