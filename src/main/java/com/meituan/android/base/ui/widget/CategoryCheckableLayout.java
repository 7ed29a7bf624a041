/*
 * Linear layout that keeps its own checked flag and shows it through drawable state, so a selector
 * background on it can style the checked look. setChecked stores the flag and calls
 * refreshDrawableState, which brings the view system back into onCreateDrawableState, where
 * state_checked is merged in while the flag is set; toggle just inverts through setChecked. It
 * neither notifies listeners nor touches its children. Most methods first ask PatchProxy, using
 * the shared static changeQuickRedirect, whether a redirect is installed, and if so run
 * accessDispatch instead of their own body.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CategoryCheckableLayout extends LinearLayout implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single-entry state set merged into the drawable state while checked.
     */
    private static final int[] mCheckedStateSet = {android.R.attr.state_checked};
    private boolean mChecked;

    public CategoryCheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59858739beca3466d4be5b16b8399f2c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59858739beca3466d4be5b16b8399f2c");
        } else {
            // Only reached when no redirect is installed; both constructors start unchecked.
            this.mChecked = false;
        }
    }

    public CategoryCheckableLayout(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23d58de354a0d4d61fc4c9a1cf3b4823", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23d58de354a0d4d61fc4c9a1cf3b4823");
        } else {
            this.mChecked = false;
        }
    }

    @Override // android.view.View
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07b05038e8d9b7b81841c92ff17f5800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07b05038e8d9b7b81841c92ff17f5800");
        } else {
            // Adds nothing beyond the superclass call.
            super.onFinishInflate();
        }
    }

    @Override // android.widget.Checkable
    public boolean isChecked() {
        return this.mChecked;
    }

    @Override // android.widget.Checkable
    public void setChecked(boolean checked) {
        // The boolean travels to PatchProxy as a Byte, 1 for true and 0 for false.
        Object[] objArr = {Byte.valueOf(checked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bfe9dcb0580916e3795c2c55aecf00fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bfe9dcb0580916e3795c2c55aecf00fc");
            return;
        }
        this.mChecked = checked;
        // Needed so the new flag shows; without it the drawable state stays stale until something
        // else refreshes it.
        refreshDrawableState();
    }

    @Override // android.view.View
    public int[] onCreateDrawableState(int extraSpace) {
        Object[] objArr = {Integer.valueOf(extraSpace)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0573e7f64f9ca475d79cea814e57bfc", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(
                    objArr, this, changeQuickRedirect2, false, "e0573e7f64f9ca475d79cea814e57bfc");
        }
        // Asks for one extra slot so mergeDrawableStates has room for state_checked next to the
        // superclass states.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, mCheckedStateSet);
        }
        return drawableState;
    }

    @Override // android.widget.Checkable
    public void toggle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c00a15e98d48a28b9e90e01aa00d9abd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c00a15e98d48a28b9e90e01aa00d9abd");
        } else {
            // Goes through setChecked so the drawable state refreshes too.
            setChecked(!this.mChecked);
        }
    }
}
