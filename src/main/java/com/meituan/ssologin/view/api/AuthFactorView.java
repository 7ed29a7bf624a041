/*
 * Callback contract for an authentication-factor screen, adding to the base view and MessageView
 * hooks notifications for success, prompts, countdown, timeout, cancel and resend.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

public interface AuthFactorView extends IBaseView, MessageView {
    void onSuccess();

    void onLoginSuccess(LoginResponse loginResponse);

    /**
     * Supplies the offered factor names together with the full AuthFactor objects.
     */
    void onFactorsRequired(List<String> availableFactors, List<AuthFactor> authFactors);

    void showError(String error);

    void showInfo(String info);

    void showTip(String tip);

    void showHint(String hint);

    void showCountdown(String time);

    void onTimeout();

    void onCancel();

    void onResend();
}
