/*
 * Password field whose toggle icon switches between open-eye and closed-eye drawables and whose
 * text switches between plain and masked display. setChecked records the state, swaps the icon and
 * then calls eyeAction, which changes the transformation method and moves the cursor to the end.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyPasswordInputText extends PasswordInputText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrettyPasswordInputText(Context context) {
        super(context);
        // Nothing follows super here, so a patch redirect only adds the dispatched call; the
        // inherited setup has already run.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e0fd1d09762c8826b8f5b1d69c1cd2db", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e0fd1d09762c8826b8f5b1d69c1cd2db");
        }
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a71b318bb0eb0e3858b15c2e4ab315eb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a71b318bb0eb0e3858b15c2e4ab315eb");
        }
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2b7c608647903c11cba054fa99c2b5f6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2b7c608647903c11cba054fa99c2b5f6");
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0c8dbed791cae94ff1dea0df00f588e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0c8dbed791cae94ff1dea0df00f588e8");
            return;
        }
        // Stored in the inherited field before the icon is chosen, so the drawable and the masking
        // both follow the new value.
        this.checked = checked;
        int drawableId = this.checked ?
                R.drawable.epassport_pretty_open_eye_icon : R.drawable.epassport_pretty_close_eye_icon;
        setToggleDrawable(getResources().getDrawable(drawableId));
        eyeAction(checked);
    }

    @Override
    public void eyeAction(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "026480dff1eb8f9c91443e47eb696f6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "026480dff1eb8f9c91443e47eb696f6f");
            return;
        }
        // Checked displays the characters unmasked; unchecked masks them with the password
        // transformation.
        if (checked) {
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Changing the transformation can move the cursor, so it is put after the last character,
        // for example at index 8 for an 8-character password; empty or null text is left as it is.
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }

}
