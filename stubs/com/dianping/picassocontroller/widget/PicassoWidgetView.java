/*
 * Stand-in for the Picasso controller's widget view: a pull-to-refresh frame around one inner
 * native view that the subclass makes.
 */
package com.dianping.picassocontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PicassoWidgetView<T extends View> extends PullRefreshLayout {
    private final T innerView;

    public PicassoWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerView = setInnerView(context);
        addView(innerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the inner view. */
    public abstract T setInnerView(Context context);

    public T getInnerView() {
        return innerView;
    }
}
