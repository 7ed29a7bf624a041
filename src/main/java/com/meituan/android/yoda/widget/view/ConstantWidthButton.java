/*
 * A button that, after its first layout, fixes its layout-params width to the width it was given,
 * so later layout passes keep that size. onLayout does the normal layout and then, on its first
 * call only, posts a task to the view's message queue. That task reads getWidth and writes it into
 * the layout params. The hasCalledOnce flag is the state shared between the constructors and
 * onLayout. Each method first asks PatchProxy whether a replacement is registered and, if so,
 * dispatches to it instead of its own body.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConstantWidthButton extends BaseButton {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once onLayout has posted the width-pinning task, so the task is posted at most once per
     * instance; nothing resets it.
     */
    private boolean hasCalledOnce;

    public ConstantWidthButton(Context context) {
        super(context);
        // When a patch handles construction, this branch skips the assignment, and the flag keeps
        // its default of false.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4cc7acda3a39c8e68669a39b6bc60fa9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4cc7acda3a39c8e68669a39b6bc60fa9");
        } else {
            hasCalledOnce = false;
        }
    }

    public ConstantWidthButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "b1cb928b4465134a4111fa702cad6a3f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "b1cb928b4465134a4111fa702cad6a3f");
        } else {
            hasCalledOnce = false;
        }
    }

    public ConstantWidthButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "cf90ef9f5d76134c900ab477541d0101", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "cf90ef9f5d76134c900ab477541d0101");
        } else {
            hasCalledOnce = false;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "1df454d734fd31db2df5aac817da1762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "1df454d734fd31db2df5aac817da1762");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout pass schedules the pin; later passes, even with changed true, keep
        // the width from that first pass.
        if (!hasCalledOnce) {
            hasCalledOnce = true;
            // Posting defers the write until the current layout pass has finished, so the layout
            // params are not changed while that pass is still running.
            post(new Runnable() {
                @Override
                public void run() {
                    _lambda$onLayout$185(ConstantWidthButton.this);
                }
            });
        }
    }

    // Pins the layout width to the width measured on the first layout pass.
    public static void _lambda$onLayout$185(ConstantWidthButton button) {
        if (PatchProxy.isSupport(new Object[]{button}, null, changeQuickRedirect, true, "27e46120ca6538688109781576e56471", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{button}, null, changeQuickRedirect, true, "27e46120ca6538688109781576e56471");
            return;
        }
        // A button laid out from left 40 to right 240 gets a params width of 200. No requestLayout
        // is issued here, so the new width takes effect on the next layout pass.
        button.getLayoutParams().width = button.getWidth();
    }
}
