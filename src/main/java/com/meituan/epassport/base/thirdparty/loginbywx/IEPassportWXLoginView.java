/*
 * Callbacks a WeChat login view receives: login success with a token, a need to bind an openId,
 * code success or failure, and login failure.
 */
package com.meituan.epassport.base.thirdparty.loginbywx;

import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.IView;

public interface IEPassportWXLoginView extends IView {

    void onWXLoginSuccess(TokenBaseModel tokenBean);

    void onWXLoginNeedBind(String openId, boolean isWxRegister);

    void onWXCodeSuccess(String code);

    void onWXCodeFail();

    void onWXLoginFail(Throwable t);

}
