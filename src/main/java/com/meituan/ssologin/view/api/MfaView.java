/*
 * Callback contract for multi-factor verification, covering login and verify success, several
 * error forms, titled messages and retry, on top of the base view and MessageView hooks.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface MfaView extends IBaseView, MessageView {
    void onLoginSuccess(LoginResponse loginResponse);

    void showError(String error);

    void showInfo(String info);

    void showErrorCode(int code, String error);

    void showRequestError(int code, String error);

    void onVerifySuccess();

    void showVerifyError(int code, String error, String leftChances);

    /**
     * Carries the reason code, message, offered methods, a token, a mobile hint and factor details
     * in one call.
     */
    void onMfaRequired(int reason, String message, List<String> availableMethods, String token,
            String mobileHint, List<AuthFactor> authFactors);

    void showMessageWithTitle(String title, String message);

    void onRetry();
}
