/*
 * Pairs a presenter that sends and checks an SMS code for an account and mobile with a view that
 * runs a countdown, hears send failures and receives AccInfo once verification succeeds.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.forgot.model.AccInfo;

public interface VerifySmsContract {
    interface Presenter {
        void sendSmsCode(String account, String mobile);

        void verifySmsCode(String smsCode, String account, String mobile);

        void onDestroy();

    }

    interface View extends IView {
        void countDown();

        void sendSmsCodeFail(Throwable throwable);

        void onVerifySuccess(AccInfo accInfo);

        void onVerifyFail(Throwable throwable);

        @Override
        FragmentActivity getFragmentActivity();
    }
}
