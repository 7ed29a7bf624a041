/*
 * Shows a small numbered marker. It inflates a layout into itself, keeps the text view found
 * there, and renders an int as that view's text. The number is also kept in a field, so callers
 * can read back the value they set without parsing the label; the tap view reads it to learn which
 * marker was tapped. Each constructor and non-trivial method first asks PatchProxy whether the
 * call is redirected; if so, it hands the call to accessDispatch, and the methods skip the rest of
 * their body.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.meituan.android.yoda.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PickTouchIndexView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Label inside the inflated layout, assigned in initView, so setIndex needs initView to have
     * run first.
     */
    private BaseTextView mBaseTextView;
    /**
     * Last value passed to setIndex; initView sets it to 0.
     */
    private int mIndex;

    /**
     * Chains to the two-argument constructor, which chains to the three-argument one, so inflation
     * has already happened before the redirect check below runs.
     */
    public PickTouchIndexView(@NonNull Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PickTouchIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6f5f7faa679a94b128480c69b2049cae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f5f7faa679a94b128480c69b2049cae");
        }
    }

    public PickTouchIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PickTouchIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41e8fd89815fb5dd38e8d8d902123dbd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41e8fd89815fb5dd38e8d8d902123dbd");
        }
    }

    /**
     * Only this constructor inflates the layout; when the redirect takes the call it returns
     * early, initView is not run, and mBaseTextView stays null.
     */
    public PickTouchIndexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PickTouchIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "87c1f2e4fae5016ed3c863bee93ba48e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "87c1f2e4fae5016ed3c863bee93ba48e");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PickTouchIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6a52c595e83c7dfcaf3106ad4f00c1a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6a52c595e83c7dfcaf3106ad4f00c1a2");
            return;
        }
        // Passing this with attachToRoot true adds the layout as a child and returns this view, so
        // findViewById searches the newly added content.
        mBaseTextView = (BaseTextView)
                LayoutInflater.from(context).inflate(R.layout.yoda_widget_touch_index_view_layout, this, true).findViewById(R.id.tv_img_picker_index);
        setIndex(0);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        Object[] objArr = {Integer.valueOf(index)};
        ChangeQuickRedirect changeQuickRedirect = PickTouchIndexView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d2a14989d93492a68d83bb828f2aa3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d2a14989d93492a68d83bb828f2aa3f");
            return;
        }
        // For example, setIndex(3) shows the text "3" and getIndex() then returns 3.
        mBaseTextView.setText(String.valueOf(index));
        mIndex = index;
    }

}
