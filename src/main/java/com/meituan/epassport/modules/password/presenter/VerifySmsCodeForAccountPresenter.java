/*
 * Three independent requests share one pattern: show progress, send the caller's map unchanged,
 * hide progress, then either call the view or pass the error to onError. The presenter keeps no
 * request state, so each map must carry whatever the server needs, and the view decides the order
 * of mask, send and verify.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;

import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Find-password step for a known account: shows the account's masked phone, sends the SMS code
 * to it and checks the code, all with the request map of the earlier steps.
 */
public class VerifySmsCodeForAccountPresenter implements VerifySmsCodeForAccountContract.Presenter {
    private final VerifySmsCodeForAccountContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();
    /**
     * Collects all three kinds of request, so onDestroy cancels whatever is still running.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public VerifySmsCodeForAccountPresenter(VerifySmsCodeForAccountContract.View view) {
        mView = view;
    }

    @Override
    public void requestMaskMobile(Map<String, String> requestMap) {
        mView.showProgress(true);
        mCompositeSubscription.add(ApiHelper.getInstance().getMaskMobileV2(requestMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(response -> {
                    mView.showProgress(false);
                    // Hands the view the masked number exactly as the server sent it, with no
                    // formatting.
                    mView.onRequestMaskMobile(response.getData().maskMobile);
                }, this::onError));
    }

    @Override
    public void sendSmsForAccount(Map<String, String> requestMap) {
        mView.showProgress(true);
        // Uses the V2 send call, while verifySmsCode below uses the same verify call as the
        // phone-based step.
        mCompositeSubscription.add(ApiHelper.getInstance().sendSmsForPasswordV2(requestMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(response -> {
                    mView.showProgress(false);
                    // Unlike VerifySmsPresenter, which starts a countdown, success here only tells
                    // the view that the code was sent.
                    mView.onSendSms();
                }, this::onError));
    }

    @Override
    public void verifySmsCode(Map<String, String> requestMap) {
        mView.showProgress(true);
        mCompositeSubscription.add(ApiHelper.getInstance().verifySmsPassword(requestMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(response -> {
                    mView.showProgress(false);
                    // Only a result of 1 means the code was right.
                    if (response.getData().result == 1) {
                        mView.onVerifySuccess();
                    }
                }, this::onError));
    }

    /**
     * Shared by all three calls, so every failure hides progress and goes through BizErrorHelper
     * the same way.
     */
    private void onError(Throwable e) {
        mView.showProgress(false);
        BizErrorHelper.handleThrowable(mView, e);
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.unsubscribe();
    }
}
