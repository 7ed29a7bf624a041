/*
 * Callbacks for the picture captcha dialog, added to IBaseView's progress and degrade hooks: a new
 * picture string, refresh and check errors, and success.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.retrofit.IBaseView;

/**
 * The picture captcha dialog.
 */
public interface CaptchaView extends IBaseView {

    void showCaptchaImage(String image);

    void showRefreshError(String msg);

    void onCaptchaVerified();

    void showCaptchaError(String error);

    void showCaptchaErrorAndReload(String errorCountInfo);
}
