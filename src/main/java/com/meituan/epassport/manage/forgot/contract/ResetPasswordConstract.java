/*
 * Pairs a presenter that resets a password, either by account and SMS code or by ticket, with a
 * view told of success or failure.
 */
package com.meituan.epassport.manage.forgot.contract;

import com.meituan.epassport.base.ui.IView;

public interface ResetPasswordConstract {
    interface Presenter {
        void resetPassword(String account, String smsCode, String password);

        void resetPasswordByTicket(String ticket, String password);

        void onDestroy();
    }

    interface View extends IView {
        void resetSuccess();

        void resetFail(Throwable throwable);
    }
}
