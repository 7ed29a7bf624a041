/*
 * Pairs a Presenter of phone, SMS and password-reset requests with a View that shows their
 * outcomes, such as a masked phone, an account list, countdowns and a finish dialog.
 */
package com.meituan.epassport.modules.password;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;

public interface FindPasswordContract {

    interface Presenter {

        void requestMaskMobile(String tenantId , String phone);

        /**
         * The two reset calls, like sendSmsPassword and verifySmsPassword, take no tenant or
         * phone, so the target has to come from state the implementation already holds.
         */
        void resetPasswordForAcc(String newPassword);

        void resetPasswordForPhone(String newPassword);

        void sendSmsAccount(String tenantId , String phone);

        void sendSmsCode(String tenantId , String phone);

        void sendSmsPassword(boolean resend);

        void setLogin(String login);

        void setPartKey(String partKey);

        void unSubscribe();

        void verifySmsCode(String tenantId , String phone , String verifyCode);

        void verifySmsPassword(String verifyCode);

    }

    interface View extends BaseView {

        void countdownSmsCode();

        void countdownSmsPassword();

        FragmentActivity getFragmentActivity();

        void getMaskPhoneSuccess(PhoneInfo info);

        void showAccountList(AccInfo info);

        void showFinishDialog();

        void showNextPager();

    }
}
