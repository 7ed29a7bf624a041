/*
 * Unlike the map-based contracts, this presenter takes tenant, mobile and code as separate
 * strings, and the view gets a countDown call and an onVerifySuccess call.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

public interface VerifySmsContract {

    interface Presenter {

        void sendSmsCode(String tenant_id, String mobile);

        void verifySmsCode(String tenant_id, String mobile, String verify_code);

        void onDestroy();

    }

    interface View extends FindPasswordBaseView {

        void onVerifySuccess();

        void countDown();

        FragmentActivity getFragmentActivity();

    }
}
