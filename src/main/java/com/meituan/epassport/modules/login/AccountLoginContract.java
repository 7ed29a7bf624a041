/*
 * Pairs a view and a presenter for password login. The presenter takes an AccountLoginInfo, and
 * the view reports success or failure, saves account and password info, exposes isChecked and a
 * behavior mark, and opens SMS verification, password change or error upload.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.errorhanding.ErrorEnvelope;

/**
 * Mvp中需要用到的接口定义，在这里统一定义
 */

public interface AccountLoginContract {
    interface View extends BaseView {
        void saveAccountInfo(User data);

        void setBehaviorMark(int behaviorMark);

        int getBehaviorMark();

        void loginSuccess(User data);

        void loginFailure(Throwable e);

        void startSmsVerifyActivity(String loginToken, String accountLogin, String loginPwd, String partKey);

        /**
         * This overload also carries a mobile and interCode alongside the token, login, password
         * and partKey.
         */
        void startSmsVerifyActivity(String loginToken, String accountLogin, String loginPwd, String partKey, String mobile, String interCode);

        boolean isChecked();

        void savePwdInfo(AccountLoginInfo info);

        void redirectToChangePwd(int pwdLevel);

        void uploadErrorEnvelope(ErrorEnvelope errorEnvelope);
    }

    interface Presenter {

        void unSubscribe();

        void doLoginWithAccount(AccountLoginInfo accountLoginInfo);

    }

}
