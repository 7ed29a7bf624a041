/*
 * Single-request contract: a tenant id and an account go to sendSmsByTenantAndAccount, and the
 * view hears back through onVerifySuccess.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

public interface VerifyTenantAndAccountContract {

    interface Presenter {

        void sendSmsByTenantAndAccount(String tenant_id , String account);

        void onDestroy();

    }

    interface View extends FindPasswordBaseView {

        void onVerifySuccess();

        FragmentActivity getFragmentActivity();

    }

}
