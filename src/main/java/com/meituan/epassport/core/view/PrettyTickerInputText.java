/*
 * Gives the phone-number-and-countdown input a different look by overriding only layoutId(), so
 * TickerInputText inflates pretty_ticker_input_text instead of its default layout. Each
 * constructor forwards to the matching TickerInputText constructor. That constructor's init()
 * calls layoutId() before this class's constructor body runs. All wiring of the number field, the
 * countdown button and the click listener stays in the parent.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyTickerInputText extends TickerInputText {
    /**
     * Static, so one value covers all instances of this class; each PatchProxy check here passes
     * it along with its own string key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrettyTickerInputText(Context context) {
        super(context);
        // By the time this check runs, the parent constructor has already inflated and wired the
        // layout, so taking the PatchProxy branch adds to that work and cannot undo it.
        if (PatchProxy.isSupport(new Object[]{context}, this, PrettyTickerInputText.changeQuickRedirect, false, "20e2ab5dd25df0a92653d21c2c4aa426", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, PrettyTickerInputText.changeQuickRedirect, false, "20e2ab5dd25df0a92653d21c2c4aa426", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PrettyTickerInputText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, PrettyTickerInputText.changeQuickRedirect, false, "6db7b9bede4e373b99d911a73d92dd1a", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, PrettyTickerInputText.changeQuickRedirect, false, "6db7b9bede4e373b99d911a73d92dd1a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PrettyTickerInputText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, PrettyTickerInputText.changeQuickRedirect, false, "8588f3e42a7817fbfb2c597e607d6d21", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, PrettyTickerInputText.changeQuickRedirect, false, "8588f3e42a7817fbfb2c597e607d6d21", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public PrettyTickerInputText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)}, this, PrettyTickerInputText.changeQuickRedirect, false, "4c454357da023c956459d8968fdd2d3d", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)}, this, PrettyTickerInputText.changeQuickRedirect, false, "4c454357da023c956459d8968fdd2d3d", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * The parent's init() calls this through virtual dispatch during construction, so it must
     * return a constant and must not read fields of this class, which are still unset then. The
     * returned layout must hold a CountdownButton with id button_getCode and an InputClearText
     * with id phone_number, because init() looks both up by those ids and uses them at once.
     */
    @Override
    public int layoutId() {
        return R.layout.pretty_ticker_input_text;
    }
}
