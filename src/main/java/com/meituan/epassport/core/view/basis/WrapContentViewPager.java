/*
 * A ViewPager that sizes its own height to the page currently shown, instead of filling the height
 * it is offered. Each constructor registers a listener that requests a new layout whenever a page
 * is selected. onMeasure then finds the child for the current item by reading its layout position
 * through reflection, measures that child with no height limit and fixes the pager to the result.
 * Touch handling defers to ViewPager but swallows IllegalArgumentException. Every method except
 * getChildPosition first asks PatchProxy whether a redirect applies and, if so, hands the call to
 * accessDispatch and skips its own body.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrapContentViewPager extends ViewPager {

    /**
     * Static and shared by all instances; it is handed to each PatchProxy.isSupport and
     * accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WrapContentViewPager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "554bea248d617addfc04c8b48006ef0a", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "554bea248d617addfc04c8b48006ef0a", new Class[]{Context.class}, Void.TYPE);
        } else {
            // The listener is registered in each constructor so that the pager re-measures on page
            // changes; a redirected constructor skips the registration.
            initPageChangeListener();
        }
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c831bc56bc7e1ea98cfa41da794c61cd", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c831bc56bc7e1ea98cfa41da794c61cd", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initPageChangeListener();
        }
    }

    private void initPageChangeListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e3bda9a8443a13c982c3a59f4c698a5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e3bda9a8443a13c982c3a59f4c698a5", new Class[0], Void.TYPE);
        } else {
            // Selecting a page does not by itself cause a new measure pass, so requestLayout makes
            // onMeasure run again and pick up the new current page's height.
            addOnPageChangeListener(new SimpleOnPageChangeListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a885d5f9cee7cb103a38bca9fd2d8087", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "a885d5f9cee7cb103a38bca9fd2d8087", new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        requestLayout();
                    }
                }
            });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "28bb14cdf8233e4eb3f50074c1f71061", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "28bb14cdf8233e4eb3f50074c1f71061", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Child order follows creation, not page position, so the current page's child is found
            // by its position. If it has no child yet, the incoming height spec is passed on
            // unchanged.
            View child = null;
            // The loop stops at the first match because child becomes non-null.
            for (int i = 0; i < getChildCount() && child == null; i++) {
                View view = getChildAt(i);
                // Decor views are not pages, so they are excluded before the positions are
                // compared.
                if (!((LayoutParams) view.getLayoutParams()).isDecor && getChildPosition(view) == getCurrentItem()) {
                    child = view;
                }
            }
            if (child != null) {
                // The height is measured as UNSPECIFIED so the child reports its natural height.
                // For example, a page whose content needs 480 px reports 480 even if the parent
                // offered only 300.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                // With EXACTLY, ViewPager takes this height as its own, so with h = 480 the
                // pager's measured height becomes 480 px.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
            // This call runs on both paths, so ViewPager always measures itself and its pages with
            // the spec chosen above.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Reads the non-public position field of ViewPager.LayoutParams by reflection. Any failure,
     * such as the field being absent or inaccessible, returns -1. That value does not match a
     * current item of zero or above, so onMeasure then finds no child and keeps the incoming spec.
     */
    private static int getChildPosition(View child) {
        try {
            Field field = LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            return field.getInt(child.getLayoutParams());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "225d309d86e824be2acd8493c47ca391", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "225d309d86e824be2acd8493c47ca391", new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // An IllegalArgumentException from ViewPager's touch handling is printed, and the
            // event is reported as not handled instead of propagating up the dispatch chain.
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "5bf14eb9f6081867ac60b664f04f6411", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "5bf14eb9f6081867ac60b664f04f6411", new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            // This is the same guard as in onTouchEvent. Returning false means the pager does not
            // intercept, so the child keeps receiving the gesture.
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
