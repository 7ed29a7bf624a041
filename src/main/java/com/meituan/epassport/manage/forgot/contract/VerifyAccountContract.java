/*
 * Pairs a presenter that sends an SMS code for an account login with a view that hears success or
 * failure and supplies its activity.
 */
package com.meituan.epassport.manage.forgot.contract;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.ui.IView;

public interface VerifyAccountContract {

    interface Presenter {
        void sendSmsByAccount(String account);

        void onDestroy();
    }

    interface View extends IView {

        void onVerifySuccess();

        void onVerifyFail(Throwable throwable);

        @Override
        FragmentActivity getFragmentActivity();
    }
}
