/*
 * Pairs a view and a presenter for the SMS step that finishes a login: the presenter sends and
 * then verifies a code, each in two overloads, and the view receives the User, the error, the sent
 * notice and the countdown.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;

/**
 * Mvp中需要用到的接口定义，在这里统一定义
 */

public interface SmsVerifyContract {
    interface View extends BaseView {

        void loginSuccess(User data);

        void loginFailed(Throwable e);

        void smsAlreadySend();

        void countdown(int second);

        int getBehavior();
    }

    interface Presenter {

        void unSubscribe();

        void verifyAndLogin(String ticket, String type, String loginToken, String credential);

        /**
         * This overload also passes accountLogin and loginPwd, which match the values handed to
         * startSmsVerifyActivity in the account login view.
         */
        void verifyAndLogin(String ticket, String type, String loginToken, String credential, String accountLogin, String loginPwd);

        void sendSmsPassword(String loginToken, String credential);

        void sendSmsPassword(String loginToken, String credential, String accountLogin, String loginPwd);
    }

}
