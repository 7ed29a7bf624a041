/*
 * A ViewPager whose height follows the page on screen instead of filling its parent. On each
 * measure pass it finds the non-decor child whose page position equals the current item, measures
 * it with unrestricted height, and then gives the pager exactly that height. The chosen page
 * changes on swipe, so a page-change listener added in both constructors asks for a new layout and
 * the height is recomputed. Touch handling is passed to ViewPager, but an IllegalArgumentException
 * thrown there is caught and the event is reported as not handled.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 持有子view高度的viewpager
 */

public class WrapContentViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WrapContentViewPager(Context context) {
        super(context);
        // The redirect check has to come after super(...) because Java requires the superclass
        // constructor call first; when the call is dispatched, the page-change listener is not
        // installed.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "540d365b01d5962e62579b9af9ad27e3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "540d365b01d5962e62579b9af9ad27e3");
            return;
        }
        initPageChangeListener();
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "49c7896ae6a281fcca14e563c4c160ef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "49c7896ae6a281fcca14e563c4c160ef");
            return;
        }
        initPageChangeListener();
    }

    /**
     * 布局变化的时候，要调用一下requestLayout()
     * 来触发onMeasure
     */

    private void initPageChangeListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6fd2f35f9395ca20231d11a34aa01c14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6fd2f35f9395ca20231d11a34aa01c14");
            return;
        }
        // Without this, switching to a taller or shorter page would keep the previous page's
        // height until something else triggered a layout.
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a1f603bbb6128c61204ece9242731f34", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a1f603bbb6128c61204ece9242731f34");
                    return;
                }
                requestLayout();
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "ddc3e818f12c50a94976ed44a24cb846", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, "ddc3e818f12c50a94976ed44a24cb846");
            return;
        }
        View view = null;
        // The view == null condition stops the loop at the first match; decor children are skipped
        // because they are not pages.
        for (int i = 0; i < this.getChildCount() && view == null; i++) {
            View child = this.getChildAt(i);
            if (!((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                    && getChildPosition(child) == this.getCurrentItem()) {
                view = child;
            }
        }
        // If no page matches, for example before any page child exists or when the position lookup
        // fails, the original height spec is used unchanged.
        if (view != null) {
            // UNSPECIFIED lets the page report its full natural height; a page that wants 480 px
            // yields an EXACTLY 480 spec for the pager. The width spec is passed through
            // unchanged.
            view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reads the private position field of ViewPager.LayoutParams by reflection. Any failure, such
     * as the field being absent, gives -1, which no valid page index has, so onMeasure falls back
     * to the default measure.
     */
    private static int getChildPosition(View child) {
        try {
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            return field.getInt(child.getLayoutParams());
        } catch (Exception e) {
            return -1;
        }
    }
    /**
     * 处理 {@link java.lang.IllegalArgumentException}
     */

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "96eded06561dab9e0176c7cdd3454b57", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "96eded06561dab9e0176c7cdd3454b57");
        }
        // The exception is printed and swallowed; returning false tells the parent this view did
        // not consume the event.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "cf5e0622b3169ad890de98914910bc86", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "cf5e0622b3169ad890de98914910bc86");
        }
        // Same guard for interception; returning false lets the touch continue to the children.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }
}
