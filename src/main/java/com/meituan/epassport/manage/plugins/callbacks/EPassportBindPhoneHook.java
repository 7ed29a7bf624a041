/*
 * Default callbacks for the phone-binding steps; each returns false and does nothing until a host
 * subclass overrides it.
 */
package com.meituan.epassport.manage.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

/**
 * Host hook for binding and rebinding the phone. Each callback returns true when the host takes
 * over from the default toast or finish; the default hook returns false.
 */
public class EPassportBindPhoneHook {

    /**
     * Receives the bound mobile and a token; the default ignores both.
     */
    public boolean onBindPhoneSuccess(FragmentActivity activity, String mobile, String token) {
        return false;
    }

    public boolean onBindMobileFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean onSendSMSCaptchaFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    /**
     * Kept separate from onSendSMSCaptchaFailed, so a host can react differently when sending to
     * the old phone fails.
     */
    public boolean onSendSMSCaptchaToOldPhoneFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }

    public boolean onVerifyOldPhoneBySmsFailed(FragmentActivity activity, Throwable throwable) {
        return false;
    }
}
