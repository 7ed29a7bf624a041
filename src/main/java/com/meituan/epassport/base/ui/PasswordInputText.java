/*
 * Password field that switches between masked and visible text when the right-hand compound
 * drawable is tapped; the tap handler is registered through the parent's
 * setOnRightCompoundDrawableListen. The checked flag is the only state. toggle flips it, and
 * setChecked stores it, swaps the eye icon and calls eyeAction. eyeAction changes the input type
 * and keeps the caret at the end. The field starts unchecked, so its text begins masked.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PasswordInputText extends InputClearText implements Checkable {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True means the password is shown in clear text; false, the initial value, masks it.
     */
    protected boolean checked;

    public PasswordInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "061eedeccaf860b735cc9d801a2228f2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "061eedeccaf860b735cc9d801a2228f2");
            return;
        }

        init();

    }

    public PasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e6872dfb453385addf7a2da772ef7037", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e6872dfb453385addf7a2da772ef7037");
            return;
        }

        init();

    }

    public PasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e05c61a362d381e56684f4817e20a113", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e05c61a362d381e56684f4817e20a113");
            return;
        }

        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2aaa1c4d55abe9af819b5db6fe436640", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2aaa1c4d55abe9af819b5db6fe436640");
            return;
        }

        // The lambda keeps an explicit reference to this view, so its PatchProxy check and its
        // toggle call target the field, not the listener object.
        final PasswordInputText text = this;
        setOnRightCompoundDrawableListen(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, text, changeQuickRedirect, false, "5457d94cec34005e23ce108caea68cf2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, text, changeQuickRedirect, false, "5457d94cec34005e23ce108caea68cf2");
                return;
            }
            text.toggle();
        });
        // Only the input type is set here, not the icon; the toggle drawable is first set by the
        // first setChecked call, such as the first tap.
        eyeAction(isChecked());
    }


    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "36635271d7facbec36313791dae9417a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "36635271d7facbec36313791dae9417a");
            return;
        }
        this.checked = checked;
        // Checked picks the show-password icon, unchecked the hide-password icon.
        int resId = this.checked ? R.drawable.epassport_account_ic_show_password
                : R.drawable.epassport_account_ic_hide_password;
        setToggleDrawable(getResources().getDrawable(resId));
        // Runs after the icon swap so that the icon and the masking both follow the stored flag.
        eyeAction(checked);
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b53bf70eeae89c9a8a42fb6fada2a8ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b53bf70eeae89c9a8a42fb6fada2a8ab");
            return;
        }
        // A tap on a masked field sets checked to true and reveals the text; a second tap masks it
        // again.
        setChecked(!isChecked());
    }

    public void eyeAction(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8e42b974a5278d556021eec0382d1bda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8e42b974a5278d556021eec0382d1bda");
            return;
        }
        if (checked) {
            // A variation flag is combined with TYPE_CLASS_TEXT because a variation alone names no
            // input class.
            setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

        } else {
            setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // After the input type switch, the caret is put after the last character, for example at
        // index 8 for an 8-character password; empty text is skipped.
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }

}
