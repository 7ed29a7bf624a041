/*
 * Sends a password reset request and reports the result to a ResetPasswordConstract.View.
 * resetPassword builds a form from the login, SMS code, new password and part fields, while
 * resetPasswordByTicket sends only a ticket and the password to a different endpoint. Both
 * subscribe on an IO thread, deliver on the Android main thread, show loading when subscribed and
 * hide it before calling resetSuccess or resetFail. Each request joins one CompositeSubscription,
 * which onDestroy unsubscribes so requests still in flight are cancelled.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.ResetPasswordConstract;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportResetPasswordPresenter implements ResetPasswordConstract.Presenter {
    private ResetPasswordConstract.View mView;
    /**
     * Holds every request's subscription; once onDestroy unsubscribes it, RxJava unsubscribes
     * anything added later straight away, so the presenter cannot be reused after that.
     */
    private CompositeSubscription mCompositeSubscription;

    public EPassportResetPasswordPresenter(ResetPasswordConstract.View view) {
        mCompositeSubscription = new CompositeSubscription();
        mView = view;
    }

    @Override
    public void resetPassword(String account, String smsCode, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("login", account);
        // partType is read from the shared required params and becomes a string by appending an
        // empty string, for example 2 becomes "2"; partKey is always sent as "0".
        map.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        map.put("partKey", 0 + "");
        map.put("smsCode", smsCode);
        map.put("password", password);
        // The request is subscribed on an IO thread and its callbacks are moved to the main
        // thread, so the view methods below run on the UI thread; doOnSubscribe shows the loading
        // indicator as the call starts.
        mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordResetPassword(map)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoading())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    // Both outcomes hide the loading indicator first, so it is gone whether the
                    // reset succeeds or fails.
                    @Override
                    public void onError(Throwable throwable) {
                        mView.hideLoading();
                        mView.resetFail(throwable);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // The response body is not read; any value that comes through
                        // handleResumeResult counts as success.
                        mView.hideLoading();
                        mView.resetSuccess();
                    }
                })));
    }

    @Override
    public void resetPasswordByTicket(String ticket, String password) {
        // Unlike resetPassword, this form has no login, partType or partKey; only the ticket and
        // new password go to findAccAndPasswordResetPassword.
        Map<String, String> map = new HashMap<>();
        map.put("ticket", ticket);
        map.put("password", password);
        mCompositeSubscription.add(ManagerApiService.getInstance().findAccAndPasswordResetPassword(map)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> mView.showLoading())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        mView.hideLoading();
                        mView.resetFail(throwable);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        mView.hideLoading();
                        mView.resetSuccess();
                    }
                })));
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            // Cancels the requests added by both reset methods; call it when the view goes away,
            // since the presenter keeps a reference to mView until then.
            mCompositeSubscription.unsubscribe();
        }
    }
}
