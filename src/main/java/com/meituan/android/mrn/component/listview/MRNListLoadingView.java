/*
 * The pull layout calls a stage method whenever the stage changes and onPullY on every move. The
 * order is pullToRefresh, then releaseToRefresh, possibly switching back and forth between the
 * two, then refreshing and finally completed. A release short of full height calls reset instead
 * of refreshing. The image setters let owners restyle the view.
 */
package com.meituan.android.mrn.component.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

/**
 * A loading view at an end of an MRNListPullToRefreshBaseLayout. The layout tells it each stage
 * of a pull (pulling, ready to release, refreshing, completed, reset) and how far it is pulled.
 */
public abstract class MRNListLoadingView extends FrameLayout {

    public MRNListLoadingView(Context context) {
        super(context);
    }

    /** Back to rest: nothing pulled. */
    public abstract void reset();

    /** The refresh has finished. */
    public abstract void completed();

    /** Pulled less than the view's height: releasing now does not refresh. */
    public abstract void pullToRefresh();

    /** Pulled the view's full height or more: releasing now refreshes. */
    public abstract void releaseToRefresh();

    /** The refresh is running. */
    public abstract void refreshing();

    /** The pulled distance as a share of the view's height (1 = fully pulled). */
    public abstract void onPullY(float scrollDistance);

    public abstract void setFrameImageBackground(Drawable drawable);

    public abstract void setFrameImageVisibility(int visibility);

    public abstract void setPullImageVisibility(int visibility);

    public abstract void setPullImageDrawable(Drawable drawable);

    public abstract void setPullImageDrawable(Drawable drawable, boolean showFixedPullImage);
}
