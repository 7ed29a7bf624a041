/*
 * A RelativeLayout that takes its width from the width spec, ignores the height spec, and measures
 * itself and its children as a square of that width.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareLayout extends RelativeLayout {

    public static ChangeQuickRedirect patchRedirect;

    public SquareLayout(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2091c460b1acec7028c4e0bf3d59de86", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2091c460b1acec7028c4e0bf3d59de86");
        }
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5588b53cfade1bd28693f97e3c63ff6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5588b53cfade1bd28693f97e3c63ff6");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "92d18443a01a866ba1343b8d713bc9f1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "92d18443a01a866ba1343b8d713bc9f1");
            return;
        }
        // getDefaultSize with a default of 0 yields the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED, so under an unspecified width the layout becomes 0 by 0. This call only
        // sets the width that is read back next.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // 高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Both specs are now EXACTLY the width, so RelativeLayout measures its children into that
        // square and, since the specs are exact, ends at that size: width EXACTLY 360 with any
        // height spec gives 360 by 360.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
