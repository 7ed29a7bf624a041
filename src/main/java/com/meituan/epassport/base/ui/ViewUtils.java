/*
 * Builds drop-down views for picking from a list of items, and turns raw strings into the model
 * objects such a drop-down holds. interCodeDropDown creates and styles an EPassportDropDown, makes
 * its clicks open the list, and forwards each picked item to the caller's
 * OnDropDownItemClickListener. createDropViewData produces the kind of list that can be passed in
 * as data. Every method and lambda first asks PatchProxy whether a redirect is installed through
 * changeQuickRedirect, and if so returns the dispatched result instead of running its own body.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.widgets.dropdown.BaseDropModel;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    /**
     * Redirect handle passed to every PatchProxy check in this class, including the ones inside
     * the lambdas.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static EPassportDropDown interCodeDropDown(Context context, List data, String curStr, final OnDropDownItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, data, curStr, listener}, null, changeQuickRedirect, true, "7090658c8cdf51e64fc5b57217fd77ab", 4611686018427387904L)) {
            return (EPassportDropDown) PatchProxy.accessDispatch(new Object[]{context, data, curStr, listener}, null, changeQuickRedirect, true, "7090658c8cdf51e64fc5b57217fd77ab");
        }
        final EPassportDropDown dropDown = new EPassportDropDown(context);
        dropDown.setData(data);
        // A null or empty curStr leaves the view's text as it is rather than clearing it.
        if (!TextUtils.isEmpty(curStr)) {
            dropDown.setText(curStr);
        }
        dropDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int dimWidth = DensityUtil.dip2px(context, 12f);
        // Wrap-content width with full parent height, so the view is only as wide as its text,
        // arrow and padding.
        dropDown.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.epassport_dropdown_arrow);
        // setCompoundDrawables draws a drawable at the bounds already set on it, so setBounds must
        // come first; if getDrawable yields null the view simply has no arrow.
        if (rightDrawable != null) {
            // The same pixel value is used for width and height, so the arrow is a square.
            rightDrawable.setBounds(0, 0, dimWidth, dimWidth);
            dropDown.setCompoundDrawables(null, null, rightDrawable, null);
        }
        int padding = DensityUtil.dip2px(context, 5f);
        dropDown.setPadding(padding, padding, padding, padding);
        dropDown.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{dropDown, v}, null, changeQuickRedirect, true, "7e64e4fe574301754a36357f9292ef4c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dropDown, v}, null, changeQuickRedirect, true, "7e64e4fe574301754a36357f9292ef4c");
                return;
            }
            // A click while the view is selected only clears that flag and leaves the list closed;
            // any other click opens it with showDropDown.
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                dropDown.showDropDown();
            }
        });
        dropDown.setOnItemClickListener(object ->
        {
            if (PatchProxy.isSupport(new Object[]{listener, object}, null, changeQuickRedirect, true, "f9fc486c3d3e87c0c449bfa23a3848c8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listener, object}, null, changeQuickRedirect, true, "f9fc486c3d3e87c0c449bfa23a3848c8");
                return;
            }
            // The picked object goes to the caller's listener unchanged; listener is required,
            // since it is dereferenced on every pick.
            listener.onItemClick(object);
        }
        );
        return dropDown;
    }

    /**
     * Wraps each string in a BaseDropModel, keeping order, so ["a", "b"] gives a two-element list;
     * null or an empty list gives null rather than an empty list, so callers must check before
     * use.
     */
    public static List createDropViewData(List<String> rawData) {
        if (PatchProxy.isSupport(new Object[]{rawData}, null, changeQuickRedirect, true, "f8daaf5fa994a9a8a146d829c282c40f", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{rawData}, null, changeQuickRedirect, true, "f8daaf5fa994a9a8a146d829c282c40f");
        }
        List result = null;
        if (rawData != null && rawData.size() != 0) {
            result = new ArrayList();
            for (String data : rawData) {
                BaseDropModel model = new BaseDropModel(data);
                result.add(model);
            }
        }
        return result;
    }


    /**
     * Callback for interCodeDropDown; model is whatever object the drop-down reports for the
     * chosen row.
     */
    public interface OnDropDownItemClickListener {
        void onItemClick(Object model);
    }
}
