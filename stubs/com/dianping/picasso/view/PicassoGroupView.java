/*
 * Stand-in for the Picasso renderer's group view: the frame that holds a group model's child views.
 * The renderer, which would draw the children, is not in this build.
 */
package com.dianping.picasso.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PicassoGroupView extends FrameLayout {
    public PicassoGroupView(Context context) {
        super(context);
    }
}
