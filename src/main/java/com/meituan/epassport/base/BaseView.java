/*
 * Contract a screen implements so shared logic can show toasts, error, captcha and phone-binding
 * dialogs and progress, and check connectivity.
 */
package com.meituan.epassport.base;

import android.support.annotation.StringRes;

import rx.Observable;

public interface BaseView {
    void showToast(@StringRes int msgRes);

    void showToast(final String msg);

    void showErrorDialog(String message, int channelCode);

    boolean isConnected();

    Observable<String> getCaptchaObservable();

    void showCaptchaDialogFragment(int captchaSize, int channel, String message);

    void showPhoneNoBindDialog();

    void showProgress(final boolean show);
}
