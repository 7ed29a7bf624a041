/*
 * Defines the callback points an account-and-password login screen can call into. onLoginSuccess
 * and onLoginFailure are abstract, so every subclass must handle both outcomes; the other hooks do
 * nothing (or return false) unless overridden. Construction first asks PatchProxy whether a patch
 * replaces the constructor.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class EpassportAccountLoginHook {
    /**
     * Static patch redirect shared by every instance; PatchProxy consults it to decide whether a
     * patched body runs instead of the code here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onWaimaiSignUpClickHook(FragmentActivity activity) {
    }

    public void onEditTextCreatedHook(FragmentActivity activity, EditText... editTexts) {
    }

    public void onEditTextClick(FragmentActivity activity, EditText editText) {
    }

    public void onPerformClick(Button loginButton) {
    }

    public void onPasswordEyeClick(FragmentActivity activity) {
    }

    public boolean onShowInputingPassword() {
        return false;
    }

    public void onTenantForgetClick(@Nullable FragmentActivity activity) {
    }

    public void onPasswordForgetClick(@Nullable FragmentActivity activity) {
    }

    public void onAccountForgetClick(@Nullable FragmentActivity activity) {
    }

    public EpassportAccountLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e3112c9d8d68447d3ac312de70fcf9e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e3112c9d8d68447d3ac312de70fcf9e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Receives the failure as an EpassportException, unlike the sign-up and verify hooks, which
     * pass a plain Throwable.
     */
    public abstract void onLoginFailure(FragmentActivity activity, EpassportException ePassportException);

    public abstract void onLoginSuccess(FragmentActivity activity, User user);
}
