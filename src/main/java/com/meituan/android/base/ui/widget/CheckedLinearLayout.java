/*
 * Linear layout acting as one checkable unit: its checked flag drives a state_checked drawable
 * state, a single listener, and the checked flag of each direct child that implements Checkable.
 * onFinishInflate collects those children once; setChecked updates the own flag, refreshes
 * drawable state and fires the listener only on a real change, then pushes the value to every
 * collected child. A click goes through performClick to toggle, which only ever checks, never
 * unchecks. Most methods first ask PatchProxy, with the shared static changeQuickRedirect, whether
 * a redirect is installed and then return its dispatch result instead.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class CheckedLinearLayout extends LinearLayout implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int[] CheckedStateSet = {android.R.attr.state_checked};
    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Filled only by onFinishInflate, so a layout built in code and given children later has an
     * empty list and setChecked reaches no children.
     */
    private ArrayList<Checkable> checkViews;

    /**
     * Called from setChecked only when the flag actually changes, after the drawable state is
     * refreshed.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckedLinearLayout checkedLayout, boolean checked);
    }

    public CheckedLinearLayout(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb60b9850fd90f28534a9f447911df8d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb60b9850fd90f28534a9f447911df8d");
        } else {
            this.checkViews = new ArrayList<>();
        }
    }

    @Override // android.widget.LinearLayout, android.view.View
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7e4ec9177b918168cc6b10ff1e8fcae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7e4ec9177b918168cc6b10ff1e8fcae");
            return;
        }
        super.onFinishInflate();
        // Scans direct children only; Checkable views nested deeper are not collected.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof Checkable) {
                this.checkViews.add((Checkable) v);
            }
        }
    }

    public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e1c7b4592bf0ab7fa4d82b9c62a18a15", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e1c7b4592bf0ab7fa4d82b9c62a18a15");
        } else {
            this.checkViews = new ArrayList<>();
        }
    }

    @Override // android.widget.Checkable
    public void setChecked(boolean isChecked) {
        Object[] objArr = {Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9af328f65add4bdec7012a54a708f996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9af328f65add4bdec7012a54a708f996");
            return;
        }
        // Repeating the current value skips the refresh and the listener.
        if (this.mChecked != isChecked) {
            this.mChecked = isChecked;
            refreshDrawableState();
            if (this.mOnCheckedChangeListener != null) {
                this.mOnCheckedChangeListener.onCheckedChanged(this, this.mChecked);
            }
        }
        // Runs even when the flag did not change, so calling setChecked again resyncs children
        // that were changed on their own.
        Iterator<Checkable> it = this.checkViews.iterator();
        while (it.hasNext()) {
            Checkable check = it.next();
            check.setChecked(isChecked);
        }
    }

    @Override // android.widget.Checkable
    public boolean isChecked() {
        return this.mChecked;
    }

    @Override // android.widget.Checkable
    public void toggle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38dd15cdb4a46e43cf1e795c9649426b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38dd15cdb4a46e43cf1e795c9649426b");
        } else if (!isChecked()) {
            setChecked(!this.mChecked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Holds a single listener; a later call replaces it and null turns notification off.
        this.mOnCheckedChangeListener = listener;
    }

    @Override // android.view.View
    public boolean performClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a93180f117133e7cbf6e5629566e63b6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a93180f117133e7cbf6e5629566e63b6"))
                    .booleanValue();
        }
        toggle();
        // toggle runs before super.performClick, so click listeners already see the new state.
        return super.performClick();
    }

    @Override // android.view.View
    public int[] onCreateDrawableState(int extraSpace) {
        Object[] objArr = {Integer.valueOf(extraSpace)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f0cd83eb47565b4a8e1fe6d3d313661", 4611686018427387904L)) {
            return (int[])
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f0cd83eb47565b4a8e1fe6d3d313661");
        }
        // One extra slot leaves room for state_checked when it is merged.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }
}
