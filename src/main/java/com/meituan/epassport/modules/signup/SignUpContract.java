/*
 * Declares the two halves of the sign-up screen's contract: a View that receives sign-up results,
 * errors, SMS-code countdown and paging requests, and a Presenter that drives sign-up, SMS sending
 * and verification, and unsubscription.
 */
package com.meituan.epassport.modules.signup;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;

public interface SignUpContract {

    interface View extends BaseView {
        void signUpSuccess(User user);

        void signUpFailure(Throwable throwable);

        void handleThrowable(Throwable throwable);

        void countdownMsgCode();

        void showNextPager();
    }

    interface Presenter {
        void unSubscribe();

        /**
         * Overloaded by argument count: this form also carries nickname and phone, while the
         * two-argument form below takes only credentials.
         */
        void signUp(String username, String password, String nickname, String phone);

        void mobilesignUp(String username, String password, String smscode);

        void signUp(String username, String password);

        void sendSmsCode(String mobile, String sendType);

        void verifySmsCode(String mobile, String smscode, String sendType);
    }
}
