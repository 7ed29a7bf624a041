/*
 * Pairs a view and a presenter for moving an account to a new phone. Code sending and verification
 * both take an isNewMobile flag that selects the old or the new number, and the view has separate
 * sent and countdown callbacks for each number.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;

import rx.Observable;

/**
 * Mvp中需要用到的接口定义，在这里统一定义
 */
public interface RebindPhoneContract {
    interface View extends BaseView {

        Observable<Void> publishBindObservable();
        void newSmsAlreadySend();

        void oldSmsAlreadySend();

        /**
         * Receives the seconds for the new number's countdown; oldCountDown is a separate
         * callback, so each number has its own.
         */
        void newCountDown(Integer second);

        void oldCountDown(Integer second);

        /**
         * 验证旧手机验证码成功，应该视图跳转
         */
        void verifyOldSmsSuccess();

        /**
         * 验证手机验证码成功
         */
        void verifyNewSmsSuccess(String datas);

        /**
         * 验证手机验证码失败
         * @param e
         */
        void verifyNewSmsFailure(Throwable e);

        void showBindDialogFragment(String message);

    }

    interface Presenter {

        void unSubscribe();

        /**
         * 请求验证码
         * @param mobile
         * @param interCode
         * @param isNewMobile
         */
        void sendSmsCode(String mobile, String interCode, boolean isNewMobile);

        /**
         * 验证手机验证码
         * @param mobile
         * @param smsCode
         * @param interCode
         * @param isNewMobile
         */
        void verifySmsCode(String mobile, String smsCode, String interCode, boolean isNewMobile);
    }

}
