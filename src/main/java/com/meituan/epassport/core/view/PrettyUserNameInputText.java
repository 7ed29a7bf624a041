/*
 * Changes how the user-name input's drop-down list is built and shown, while the list data, the
 * popup manager and the visibility checks come from UserNameInputText. initPopWindowLayout hands
 * this view, the inherited list and the poplist_item row layout to popupListWindowManager. Both
 * show paths then end in showDropDownExternal, which opens the popup only when its two conditions
 * hold. The constructors add nothing beyond the parent constructor and the PatchProxy check.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyUserNameInputText extends UserNameInputText {
    /**
     * Static, so one value covers all instances; each PatchProxy check in this class passes it
     * along with a per-method string key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrettyUserNameInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, PrettyUserNameInputText.changeQuickRedirect, false, "e90ba19e8674e1f70d65a3af28440048", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, PrettyUserNameInputText.changeQuickRedirect, false, "e90ba19e8674e1f70d65a3af28440048", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, PrettyUserNameInputText.changeQuickRedirect, false, "4e2ee52ead99e3015d23982bba06290c", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, PrettyUserNameInputText.changeQuickRedirect, false, "4e2ee52ead99e3015d23982bba06290c", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyle)}, this, PrettyUserNameInputText.changeQuickRedirect, false, "a5bdf851cd2a734b1e3305f0367aa54b", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyle)}, this, PrettyUserNameInputText.changeQuickRedirect, false, "a5bdf851cd2a734b1e3305f0367aa54b", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Uses poplist_item as the row layout for the popup list and passes this view as the first
     * argument, so the popup manager is set up against this input together with the inherited
     * list.
     */
    @Override
    public void initPopWindowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, PrettyUserNameInputText.changeQuickRedirect, false, "284e58802fb58e9cdf805d25a4eddc3c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, PrettyUserNameInputText.changeQuickRedirect, false, "284e58802fb58e9cdf805d25a4eddc3c", new Class[0], Void.TYPE);
        } else {
            popupListWindowManager.initSelf(this, list, R.layout.poplist_item);
        }
    }

    /**
     * Routes the internal trigger through the same method as the external one, so both paths share
     * one guard and there is a single place to change how the list opens.
     */
    @Override
    public void showDropDownInternal() {
        if (PatchProxy.isSupport(new Object[0], this, PrettyUserNameInputText.changeQuickRedirect, false, "031dbab39ca44f3095e81f5fde7b3eea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, PrettyUserNameInputText.changeQuickRedirect, false, "031dbab39ca44f3095e81f5fde7b3eea", new Class[0], Void.TYPE);
        } else {
            showDropDownExternal();
        }
    }

    /**
     * Does nothing when isDrawableVisibility() is false or the list is empty; for example, with no
     * entries in the inherited list, no popup appears. The check runs on every call, so the
     * outcome follows the current state of the list and the drawable, not their state at
     * initialisation.
     */
    @Override
    public void showDropDownExternal() {
        if (PatchProxy.isSupport(new Object[0], this, PrettyUserNameInputText.changeQuickRedirect, false, "3f9ab1c1feef0314aef35df8c6a38fea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, PrettyUserNameInputText.changeQuickRedirect, false, "3f9ab1c1feef0314aef35df8c6a38fea", new Class[0], Void.TYPE);
        } else if (isDrawableVisibility() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow(true);
        }
    }
}
