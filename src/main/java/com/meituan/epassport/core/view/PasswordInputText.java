/*
 * Adds a show/hide toggle to the clearable text field. The view implements Checkable, and its
 * checked flag decides whether the password is shown as plain text. A tap on the right compound
 * drawable calls toggle, which flips the flag through setChecked. setChecked then swaps the eye
 * icon and calls eyeAction, which switches the input type and puts the cursor back at the end of
 * the text. The constructors call init, which wires that listener and applies the starting state.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasswordInputText extends InputClearText implements Checkable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false, so a newly built field masks its text. It is protected so subclasses can
     * assign it directly in their own setChecked.
     */
    protected boolean checked;

    /**
     * Each constructor runs init only when no replacement is dispatched through PatchProxy. A
     * dispatched replacement takes the place of init entirely.
     */
    public PasswordInputText(final Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b5bd0793dafd936a007cb589967c7fd", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b5bd0793dafd936a007cb589967c7fd", new Class[]{Context.class}, Void.TYPE);
        } else {
            init();
        }
    }

    public PasswordInputText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a4a3196c2d29744e079c6c708cd29440", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a4a3196c2d29744e079c6c708cd29440", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            init();
        }
    }

    public PasswordInputText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "414de8efa4a765412afb17487b4a04bd", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "414de8efa4a765412afb17487b4a04bd", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            init();
        }
    }

    /**
     * Private, so it does not override any init declared in a superclass. It calls eyeAction
     * rather than setChecked, so the starting input type is applied without replacing the toggle
     * drawable. Because eyeAction is overridable, a subclass's version runs here during
     * construction, before the subclass constructor body.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b007ac9182454784a6c78854ad7155ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b007ac9182454784a6c78854ad7155ad", new Class[0], Void.TYPE);
        } else {
            setOnRightCompoundDrawableListen(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a662855a67cdf36caa5613d1f23f3a7e", 4611686018427387904L, new Class[]{android.view.View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a662855a67cdf36caa5613d1f23f3a7e", new Class[]{android.view.View.class}, Void.TYPE);
                } else {
                    toggle();
                }
            });
            eyeAction(isChecked());
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Stores the flag first so that the icon choice and eyeAction both see the new value. For
     * example, passing true picks the show-password drawable and the visible-password input type.
     */
    @Override
    public void setChecked(final boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "801bd9520d5a2742078882d33425fbbd", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "801bd9520d5a2742078882d33425fbbd", new Class[]{boolean.class}, Void.TYPE);
        } else {
            this.checked = checked;
            int resId = this.checked ? R.drawable.biz_account_ic_show_password : R.drawable.biz_account_ic_hide_password;
            setToggleDrawable(getResources().getDrawable(resId));
            eyeAction(checked);
        }
    }

    /**
     * Example: starting from the initial false, one tap calls setChecked(true) and reveals the
     * text. A second tap returns the flag to false and masks the text again.
     */
    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b64607ca001b59e4cd602335c2c930f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b64607ca001b59e4cd602335c2c930f", new Class[0], Void.TYPE);
        } else {
            setChecked(!isChecked());
        }
    }

    /**
     * Calling this directly changes only the input type and the cursor position. The checked flag
     * and the icon stay as they were.
     */
    public void eyeAction(final boolean isOpen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "379e34723e7d5863415063787f1b3d42", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "379e34723e7d5863415063787f1b3d42", new Class[]{boolean.class}, Void.TYPE);
        } else {
            if (isOpen) {
                // Both branches keep TYPE_CLASS_TEXT and differ only in the variation bit: visible
                // password versus masked password.
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Places the cursor after the last character once the input type has changed.
            // TextUtils.isEmpty returns true for null as well as for empty text, so neither case
            // reaches Selection.setSelection.
            Editable etable = getText();
            if (!TextUtils.isEmpty(etable)) {
                Selection.setSelection(etable, etable.length());
            }
        }
    }

}
