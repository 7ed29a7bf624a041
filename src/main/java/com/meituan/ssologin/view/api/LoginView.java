/*
 * Callback contract for login results: success, a further step that carries the login response,
 * and errors in plain, typed or coded form.
 */
package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.IBaseView;

/**
 * 登录的view视图
 */
public interface LoginView extends IBaseView {

    void onLoginSuccess(LoginResponse info);

    void showError(String error);

    void showInfo(String info);

    void showErrorWithType(String error, int type);

    void showErrorCode(int code, String error);

    void onNextStep(LoginResponse response);
}
