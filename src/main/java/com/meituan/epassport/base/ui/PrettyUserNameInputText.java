/*
 * User-name field that builds its drop-down from a custom row layout. It opens the list whenever
 * the toggle drawable is visible and there are items, without requiring focus. It overrides the
 * popup setup and both show methods it inherits through UserNameInputText.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyUserNameInputText extends UserNameInputText {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PrettyUserNameInputText(Context context) {
        super(context);
        // Only the superclass setup runs; a patch redirect has no later body to skip.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bb02e86f810f416368174573f16d013f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bb02e86f810f416368174573f16d013f");
        }
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "19b95cb02cbaa2cf79feb6ce11b4bf09", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "19b95cb02cbaa2cf79feb6ce11b4bf09");
        }
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "05532837de74e90298a156a611a3b883", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "05532837de74e90298a156a611a3b883");
        }
    }

    @Override
    public void initPopWindowLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dc3fbeced809d014ef4176abfc804a33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dc3fbeced809d014ef4176abfc804a33");
            return;
        }
        // Uses initSelf with the epassport_poplist_item row layout instead of the default popup
        // layout, reading the inherited manager and list as they stand when called.
        popupListWindowManager.initSelf(this, list, R.layout.epassport_poplist_item);
    }

    @Override
    public void showDropDownInternal() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "db37ff62f8eb3aff9e9ce956506ba125", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "db37ff62f8eb3aff9e9ce956506ba125");
            return;
        }
        // Delegating drops the focus check, so a tap on the drawable opens the list even if the
        // field is unfocused.
        showDropDownExternal();
    }

    @Override
    public void showDropDownExternal() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5a6f96d2177ffdef9a101a89654c2d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5a6f96d2177ffdef9a101a89654c2d26");
            return;
        }
        // Same visibility and non-empty checks as the inherited version, but the popup is opened
        // through the overload that takes true.
        if (isDrawableVisibility() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow(true);
        }
    }
}
