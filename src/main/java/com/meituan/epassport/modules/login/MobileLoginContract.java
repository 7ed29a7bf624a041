/*
 * Pairs a view and a presenter for SMS-code login. The presenter sends a code from a RetrieveInfo
 * and logs in with a MobileLoginInfo, while the view gets the sent notice, countdown seconds, the
 * User, failures and a password-change redirect carrying pwdLevel.
 */
package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;

/**
 * Mvp中需要用到的接口定义，在这里统一定义
 */
public interface MobileLoginContract {
    interface View extends BaseView {

        void setBehaviorMark(int behaviorMark);

        int getBehaviorMark();

        void smsAlreadySend();

        void countdown(int second);

        void loginSuccess(User data);

        void loginFailure(Throwable e);

        void saveAccountInfo(User data);

        void redirectToChangePwd(int pwdLevel);
    }

    interface Presenter {

        void unSubscribe();

        void doLoginWithMobile(MobileLoginInfo mobileLoginInfo);

        void sendRetrieveCode(RetrieveInfo retrieveInfo);

    }

}
