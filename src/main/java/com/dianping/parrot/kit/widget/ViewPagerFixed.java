/*
 * Subclasses ViewPager so that an IllegalArgumentException thrown by its touch handling is printed
 * instead of reaching the caller. Both touch overrides wrap the superclass call and fall back to
 * false when that exception is thrown.
 */
package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 捕获ViewPager处理触摸事件时抛出的IllegalArgumentException
 */
public class ViewPagerFixed extends ViewPager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewPagerFixed(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d27eec487198c0c8153b3afc50bb9c07", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d27eec487198c0c8153b3afc50bb9c07");
        }
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "59a821fd43d8531de8b28bd864f23cb7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "59a821fd43d8531de8b28bd864f23cb7");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "c709fc760dad426b99431f6a2a10e98e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "c709fc760dad426b99431f6a2a10e98e");
        }
        try {
            // When the superclass throws, false tells the caller this event was not consumed.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "127d7ed5695ba0293ca2386e53da250d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "127d7ed5695ba0293ca2386e53da250d");
        }
        try {
            // A false result after the exception means the pager does not intercept, so the event
            // keeps going to its children.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

}
