/*
 * Base sign-up callback in the same style as the login hook: each method returns false and does
 * nothing, and EPassportSdkPlugins hands out a plain instance when no subclass is registered.
 */
package com.meituan.epassport.base.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class EPassportSignUpHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean onSignUpSuccess(FragmentActivity fragmentActivity, TokenBaseModel tokenBaseModel) {
        return false;
    }
    /**
     * Like the other overload, this one does not delegate, so a subclass must override whichever
     * overload its caller invokes.
     */
    public boolean onSignUpSuccess(FragmentActivity fragmentActivity, TokenBaseModel tokenBaseModel,int accountType,String mobile) {
        return false;
    }

    public boolean onSignUpFail(FragmentActivity fragmentActivity, Throwable e) {
        return false;
    }

    public boolean onSendMsgSuccess(FragmentActivity fragmentActivity) {
        return false;
    }

    public boolean onSendMsgError(FragmentActivity fragmentActivity, Throwable e) {
        return false;
    }

    public boolean onPrivacyClick(FragmentActivity fragmentActivity) {
        return false;
    }
    public boolean onLoginClick(FragmentActivity fragmentActivity) {
        return false;
    }
}
