/*
 * Turns the inherited pop-window input field into a country picker. init fills the drop-down from
 * BizConstants.COUNTRY_ARRAY, and a tap on the field or on its right compound drawable opens the
 * list through showDropDownExternal. Every method first asks PatchProxy.isSupport whether a
 * replacement is registered under changeQuickRedirect. If one is, that replacement runs through
 * accessDispatch instead of the local body.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.view.basis.PopWindowInputText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class InterCodeText extends PopWindowInputText {

    /**
     * Static hook passed to every PatchProxy call in this class, including those made inside the
     * listener lambdas. It is public so code outside this class can assign it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each constructor only chains to the superclass and then runs the patch check. The check
     * comes after super returns, so a dispatched replacement can add behaviour but cannot skip the
     * superclass setup. None of the constructors calls init directly.
     */
    public InterCodeText(final Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "982feedb8aa5f072721b3bb69fac82da", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "982feedb8aa5f072721b3bb69fac82da", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public InterCodeText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dd269e7d0d644fc9e4eee43f53f99985", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dd269e7d0d644fc9e4eee43f53f99985", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public InterCodeText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5f7cf7caf1d6525416c15d89fde62886", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "5f7cf7caf1d6525416c15d89fde62886", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Order matters here. super.init() runs first so the base field is set up before the country
     * list is attached and the listeners are installed. When a replacement is dispatched, none of
     * these steps runs, including super.init().
     */
    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "307108c7a7367c1b5a21b761e0f8f57e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "307108c7a7367c1b5a21b761e0f8f57e", new Class[0], Void.TYPE);
        } else {
            super.init();
            // Arrays.asList returns a fixed-size list backed by the constant array, not a copy of
            // it.
            attachDataSource(Arrays.asList(BizConstants.COUNTRY_ARRAY));
            initListener();
            // The right icon and the field body end in the same showDropDownExternal call, so
            // either tap opens the same list.
            setOnRightCompoundDrawableListen(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c193af3c68a4d66be29c28a8bb56141b", 4611686018427387904L, new Class[]{android.view.View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c193af3c68a4d66be29c28a8bb56141b", new Class[]{android.view.View.class}, Void.TYPE);
                } else {
                    showDropDownExternal();
                }
            });
        }
    }

    /**
     * Registers a click listener on the whole view. A View holds only one OnClickListener, so this
     * replaces any listener set earlier.
     */
    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "400346f07b6c389b3f036ef0b0ba2773", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "400346f07b6c389b3f036ef0b0ba2773", new Class[0], Void.TYPE);
        } else {
            setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "50d0a8c0c3637d73dc32a96d11dd665a", 4611686018427387904L, new Class[]{android.view.View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "50d0a8c0c3637d73dc32a96d11dd665a", new Class[]{android.view.View.class}, Void.TYPE);
                } else {
                    showDropDownExternal();
                }
            });
        }
    }
}
