/*
 * Pairs three map-based requests (a masked mobile, an SMS send and code verification) with view
 * callbacks named to match each, plus onDestroy and the view's FragmentActivity accessor.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

import java.util.Map;

public interface VerifySmsCodeForAccountContract {

    interface Presenter {

        void requestMaskMobile(Map<String, String> requestMap);

        void sendSmsForAccount(Map<String, String> requestMap);

        void verifySmsCode(Map<String, String> requestMap);

        void onDestroy();

    }

    interface View extends FindPasswordBaseView {

        void onVerifySuccess();

        void onRequestMaskMobile(String maskPhone);

        void onSendSms();

        FragmentActivity getFragmentActivity();

    }

}
