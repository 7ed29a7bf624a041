/*
 * Callback contract for TGC login, reporting success with its response, errors in plain or coded
 * form, and challenges.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

import java.util.List;

/**
 * TGC 登录视图接口
 */
public interface TgcLoginView extends IBaseView {

    void onTgcLoginSuccess(TgcLoginResponse tgcLoginResponse);

    void showError(String error);

    void showInfo(String info);

    /**
     * A challenge carries a reason code, message, token, offered methods, mobile and email hints
     * and factors.
     */
    void onTgcChallenge(int reason, String message, String mfaToken,
            List<String> availableMethods, String mobileHint, String emailHint,
            List<AuthFactor> factors);

    void showErrorCode(int code, String error);
}
