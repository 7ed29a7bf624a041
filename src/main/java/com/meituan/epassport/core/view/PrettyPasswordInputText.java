/*
 * Gives the password field a different pair of eye icons and a different way of hiding text.
 * setChecked is overridden to choose the pretty open and close icons. eyeAction masks characters
 * through a transformation method, so this class never changes the input type. Toggling, the
 * right-drawable listener and construction are inherited, and the inherited init calls this
 * class's eyeAction while the superclass constructor is still running.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyPasswordInputText extends PasswordInputText {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the patch check is added in the constructors. By the time it runs, the parent
     * constructor has already run init with this class's overrides in place.
     */
    public PrettyPasswordInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5cebd58aa39c9165ed5b50d2ee7c54e2", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5cebd58aa39c9165ed5b50d2ee7c54e2", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "42d98ceb15d4b8fd84b31e1558aad3a8", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "42d98ceb15d4b8fd84b31e1558aad3a8", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2db3e10870f44e069119d6e6475079a4", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2db3e10870f44e069119d6e6475079a4", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    /**
     * Does not call super.setChecked, so the parent's icons are never applied here. It keeps the
     * same order: flag first, then icon, then eyeAction. That order lets the inherited toggle work
     * unchanged.
     */
    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "aea86a91c799756fc26098dfc9831e6b", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "aea86a91c799756fc26098dfc9831e6b", new Class[]{boolean.class}, Void.TYPE);
        } else {
            this.checked = checked;
            int resId = this.checked ? R.drawable.pretty_open_eye_icon : R.drawable.pretty_close_eye_icon;
            setToggleDrawable(getResources().getDrawable(resId));
            eyeAction(checked);
        }
    }

    /**
     * HideReturnsTransformationMethod shows the typed characters apart from carriage returns,
     * while PasswordTransformationMethod masks them. Only the displayed text changes; the Editable
     * keeps the real characters.
     */
    @Override
    public void eyeAction(boolean isOpen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f110f5c5ff236a18fe1ca23d60658205", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "f110f5c5ff236a18fe1ca23d60658205", new Class[]{boolean.class}, Void.TYPE);
        } else {
            if (isOpen) {
                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end after the display change. This is skipped for null
            // or empty text.
            Editable etable = getText();
            if (!TextUtils.isEmpty(etable)) {
                Selection.setSelection(etable, etable.length());
            }
        }
    }
}
