/*
 * Overridable callbacks for an SMS-based verification flow: the SMS send outcome with its
 * SendSmsResult, then the verification outcome with the resulting User. All four defaults do
 * nothing and return false, so subclasses override only the events they need.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;

public class EPassportWaiMaiVerifyHookV2 {
    public EPassportWaiMaiVerifyHookV2() {
    }

    public boolean onSmsSendSuccess(FragmentActivity fragmentActivity, SendSmsResult sendSmsResult) {
        return false;
    }

    public boolean onSmsSendFailed(FragmentActivity fragmentActivity, Throwable throwable) {
        return false;
    }

    /**
     * 验证成功
     */
    public boolean onVerifySuccess(FragmentActivity baseFragmentActivity, User user) {
        return false;
    }

    public boolean onVerifyFailed(FragmentActivity baseFragmentActivity, Throwable throwable) {
        return false;
    }
}
