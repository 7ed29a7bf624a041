/*
 * Centers a text view's left compound drawable and its text as one horizontal block. Each
 * constructor and onDraw first offers its call to the PatchProxy hook held in the static field.
 * onDraw then measures the text plus drawable width and padding, shifts the canvas by half the
 * unused width, and lets TextView draw on the shifted canvas.
 */
package com.meituan.android.contacts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawableCenterTextView extends TextView {
    /**
     * Static hook shared by all instances and passed to PatchProxy.isSupport in each constructor
     * and in onDraw.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] objArr = {context, attrs, new Integer(defStyle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the hook accepts, the call is dispatched after super has already built the view,
        // and construction continues normally.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05abea8bf05adbbbdb011a88c3979a7c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05abea8bf05adbbbdb011a88c3979a7c");
        }
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9dd6da09f326b2396bd5d0a5992dc2b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9dd6da09f326b2396bd5d0a5992dc2b");
        }
    }

    public DrawableCenterTextView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01d336428526cecdab8d712f5dc2bc8a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01d336428526cecdab8d712f5dc2bc8a");
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unlike the constructors, an accepted dispatch here returns early, so neither the
        // centering nor TextView's own drawing runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3456595578de13e8d0d8dcc87bbdecf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3456595578de13e8d0d8dcc87bbdecf3");
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 0 is the left drawable; top, right and bottom drawables do not change the
            // shift.
            Drawable drawableLeft = drawables[0];
            int drawablePadding = 0;
            int drawableWidth;
            if (drawableLeft != null) {
                // Padding counts only when a left drawable exists, since TextView places no gap
                // without one.
                drawablePadding = getCompoundDrawablePadding();
                drawableWidth = drawableLeft.getIntrinsicWidth();
            } else {
                drawableWidth = 0;
            }
            // Shift the canvas so the left drawable and the text together are centered horizontally
            float contentWidth = getPaint().measureText(getText().toString()) + drawableWidth + drawablePadding;
            // Example: width 300, text 100, drawable 24, padding 8 gives content 132 and a shift
            // of 84; content wider than the view gives a negative shift.
            canvas.translate((getWidth() - contentWidth) / 2.0F, 0.0F);
        }
        super.onDraw(canvas);
    }
}
