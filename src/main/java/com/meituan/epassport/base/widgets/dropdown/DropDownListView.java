/*
 * Measures a ListView so that its height never exceeds 60% of the display height. The three
 * constructors only call the matching ListView constructor. onMeasure swaps the parent's height
 * limit for an AT_MOST spec of that size and passes the width spec through. EPassportDropDown
 * casts the list view it finds in its popup layout to this type, so this cap bounds how tall the
 * dropdown list grows.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DropDownListView extends ListView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DropDownListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport returns false, the constructor does nothing beyond the super call.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60bd14bd21ecadc96890fa8af4d667f3", 6917529027641081856L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60bd14bd21ecadc96890fa8af4d667f3");
    }

    public DropDownListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "059eb9efde72624a777105066c8fba09", 6917529027641081856L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "059eb9efde72624a777105066c8fba09");
    }

    public DropDownListView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0b08d3e85b69c421800db5991c765d1", 6917529027641081856L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0b08d3e85b69c421800db5991c765d1");
    }

    // Caps the list height at 60% of the screen height.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e84ebb5b9fa691a88584f7f7283703d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e84ebb5b9fa691a88584f7f7283703d");
        } else {
            // The parent's height spec is discarded and replaced by an AT_MOST spec
            // of 60% of the display height. On a
            // 1920 px screen the limit is 1152 px, and shorter content still wraps.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.6d), View.MeasureSpec.AT_MOST));
        }
    }
}
