/*
 * Passes the sign-up result on: a User or a Throwable goes to the sign-up callback stored in
 * AccountGlobal.INSTANCE when one is set, otherwise to the sign-up hook from EpassportPlugins.
 * Policy and privacy taps are only logged. Each method first asks PatchProxy whether a redirect is
 * registered for it on changeQuickRedirect, and if one is, it runs accessDispatch in place of its
 * own body.
 */
package com.meituan.epassport.component.register;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 默认注册页面
 */
public class DefaultRegisterActivity extends AbsPrettyRegisterActivity {
    /**
     * Log tag passed to EpassportPrint.i by the two click handlers.
     */
    private static final String TAG = "DefaultRegisterActivity";

    /**
     * Static slot given to every PatchProxy call in this class, together with each method's key
     * string, to look up a redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultRegisterActivity() {
        // The local constructor body is empty, so this path just returns; only a registered
        // redirect does any work, through accessDispatch.
        if (!PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, "6487cf818e13fdd727c8bbc08c88239c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, "6487cf818e13fdd727c8bbc08c88239c", new Class[0], Void.TYPE);
    }

    @Override
    public void onPolicyClick() {
        // Only logs the tap; no page or dialog is opened here.
        if (!PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, "393556fd4561c7f852ccb6a1b16284b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            EpassportPrint.i(TAG, "onPolicyClick");
        } else {
            PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, "393556fd4561c7f852ccb6a1b16284b9", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onPrivacyClick() {
        if (!PatchProxy.isSupport(new Object[0], (Object)this, changeQuickRedirect, false, "2ba9b2fc05ef28f8050da4e9d79329c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            EpassportPrint.i(TAG, "onPrivacyClick");
        } else {
            PatchProxy.accessDispatch(new Object[0], (Object)this, changeQuickRedirect, false, "2ba9b2fc05ef28f8050da4e9d79329c2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onSuccess(User user) {
        // A callback set in AccountGlobal takes priority over the plugin hook. Only that branch
        // calls resetSignUpCallback, with this activity, after onSignUpSuccess; the
        // EpassportPlugins hook path leaves AccountGlobal untouched.
        if (!PatchProxy.isSupport(new Object[] { user }, (Object)this, changeQuickRedirect, false, "8af39c2a3551c02fbebc1358e3ca3540", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            EPassportSDK.ISignUpCallback signUpCallback = AccountGlobal.INSTANCE.getSignUpCallback();
            if (signUpCallback != null) {
                signUpCallback.onSignUpSuccess(this, user);
                AccountGlobal.INSTANCE.resetSignUpCallback(this);
            } else {
                EpassportPlugins.getInstance().getEpassportSignUpHook().onSuccess(this, user);
            }
        } else {
            PatchProxy.accessDispatch(new Object[] { user }, (Object)this, changeQuickRedirect, false, "8af39c2a3551c02fbebc1358e3ca3540", new Class[]{User.class}, Void.TYPE);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Mirrors onSuccess: when an AccountGlobal callback is present it gets the throwable
        // through onSignUpFailure, and resetSignUpCallback follows. Otherwise the EpassportPlugins
        // hook's onFailure receives the same throwable.
        if (!PatchProxy.isSupport(new Object[] { throwable }, (Object)this, changeQuickRedirect, false, "eceb63c3b2a35755705ccec4b68f2b1c", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            EPassportSDK.ISignUpCallback signUpCallback = AccountGlobal.INSTANCE.getSignUpCallback();
            if (signUpCallback != null) {
                signUpCallback.onSignUpFailure(this, throwable);
                AccountGlobal.INSTANCE.resetSignUpCallback(this);
            } else {
                EpassportPlugins.getInstance().getEpassportSignUpHook().onFailure(this, throwable);
            }
        } else {
            PatchProxy.accessDispatch(new Object[] { throwable }, (Object)this, changeQuickRedirect, false, "eceb63c3b2a35755705ccec4b68f2b1c", new Class[]{Throwable.class}, Void.TYPE);
        }
    }
}
