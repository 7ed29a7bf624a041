/*
 * A RelativeLayout that measures as a square whose side is the width it is offered, ignoring the
 * offered height; its children are then measured and laid out inside that square.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SquareLayout extends RelativeLayout{

    public static ChangeQuickRedirect changeQuickRedirect;

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "dd216382de60037fffe308f470c556d2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "dd216382de60037fffe308f470c556d2");
            return;
        }
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ae14f071d698635f2783132bfec57bae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ae14f071d698635f2783132bfec57bae");
            return;
        }
    }

    public SquareLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bb316880557fa2d668a435fa09d9f299", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bb316880557fa2d668a435fa09d9f299");
            return;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "d736522bf7f8b1871ac1e60369c01009", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "d736522bf7f8b1871ac1e60369c01009");
            return;
        }
        // getDefaultSize with a minimum of 0 gives the spec's size for EXACTLY or AT_MOST and 0
        // for UNSPECIFIED, so under an unspecified width the square collapses to 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        // RelativeLayout's own measure then sizes the children against the exact square and sets
        // the final measured size, replacing the provisional one set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
