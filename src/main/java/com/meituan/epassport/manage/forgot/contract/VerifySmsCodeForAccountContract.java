/*
 * Pairs a presenter that checks an SMS code, sends one and fetches the masked mobile for an
 * account with a view that gets each outcome through its own success and failure callback.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;

public interface VerifySmsCodeForAccountContract {
    interface Presenter {
        void verifySmsCode(String smsCode, String account);

        void onDestroy();

        void sendSmsForAccount(String account);

        void requestMaskMobile(String account);
    }

    /**
     * The view also carries the IFindCustomerAcctByAcctView callbacks, so one screen serves both
     * contracts.
     */
    interface View extends IView, IFindCustomerAcctByAcctView {
        void onVerifySuccess();

        void onVerifyFail(Throwable throwable);

        void onSendSms();

        void onSendSmsFail(Throwable throwable);

        void onRequestMaskMobileFail(Throwable throwable);

        void onRequestMaskMobile(String maskMobile);

        @Override
        FragmentActivity getFragmentActivity();
    }
}
