/*
 * Pairs a view and a presenter for binding a phone. The presenter sends a code from a RetrieveInfo
 * and verifies it with a MobileLoginInfo. The view receives the sent notice, countdown seconds,
 * the bind success data or the failure.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;

import rx.Observable;

/**
 * Mvp中需要用到的接口定义，在这里统一定义
 */
public interface BindPhoneContract {
    interface View extends BaseView {

        Observable<Void> publishBindObservable();

        void smsAlreadySend();

        void countdown(Integer second);

        void bindSuccess(String datas);

        void bindFailure(Throwable e);

        void showBindDialogFragment(String message);

        void setBtnEnabled(boolean enabled);

    }

    interface Presenter {

        void unSubscribe();

        void verifySms(MobileLoginInfo mobileLoginInfo);

        void sendRetrieveCode(RetrieveInfo retrieveInfo);
    }

}
