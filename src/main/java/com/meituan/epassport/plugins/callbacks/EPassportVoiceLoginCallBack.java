/*
 * Overridable callbacks for the outcomes of voice login and voice verification. Unlike the V2
 * hooks, these receive no activity, only the result or the error. Each default returns false.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;

public class EPassportVoiceLoginCallBack {
    public EPassportVoiceLoginCallBack() {
    }

    public boolean onLoginSuccess(User user) {
        return false;
    }

    public boolean onLoginFailure(Throwable throwable) {
        return false;
    }


    /**
     * 提供给业务方做特殊处理的
     */
    public boolean voiceVerifySuccess(SendSmsResult sendSmsResult) {
        return false;
    }


    public boolean voiceVerifyFailure(Throwable throwable) {
        return false;
    }
}
