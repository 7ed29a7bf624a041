/*
 * Requests an SMS code for a login and tells a VerifyAccountContract.View whether the send worked.
 * sendSmsByAccount fills a reused parameter map and calls sendSms, which subscribes the request on
 * an IO thread and delivers on the main thread. On failure the error goes to VerifyTransform with
 * the same map and the view's activity, and its callback runs sendSms again without showing
 * loading. All subscriptions share one CompositeSubscription that onDestroy unsubscribes.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.VerifyAccountContract;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportVerifyAccountPresenter implements VerifyAccountContract.Presenter {
    private VerifyAccountContract.View mView;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Created on the first send and kept for later sends and retries, so a retry reads the login
     * and part fields of the latest sendSmsByAccount call.
     */
    private Map<String, String> mMap;

    public EPassportVerifyAccountPresenter(VerifyAccountContract.View view) {
        mCompositeSubscription = new CompositeSubscription();
        mView = view;
    }

    @Override
    public void sendSmsByAccount(String text) {
        if (mMap == null) {
            mMap = new HashMap<>();
        }
        // The three keys are overwritten on each call; partKey is always "0" and partType is the
        // shared required value turned into a string, for example 2 becomes "2".
        mMap.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        mMap.put("partKey", 0 + "");
        mMap.put("login", text);
        sendSms(true);
    }

    @Override
    public void onDestroy() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * isShowLoading is true for a first send and false for the resend after verification, where
     * doOnSubscribe hides the indicator instead of showing it.
     */
    private void sendSms(boolean isShowLoading) {
        mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordSendSms(mMap)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // On error, run the Yoda verification and resend the SMS once it passes
                .onErrorResumeNext((Throwable throwable) -> {
                    // Loading is hidden before verification takes over the screen; the Observable
                    // VerifyTransform returns replaces the failed one and feeds the subscriber
                    // below.
                    mView.hideLoading();
                    // The callback does not use its map argument and resends with mMap; each
                    // resend adds its own subscription, so its result reaches the view through a
                    // new subscriber.
                    return VerifyTransform.onErrorYodaVerification(mView.getFragmentActivity(), throwable, mMap, (Map<String, String> stringStringMap) -> {
                        sendSms(false);
                    });
                })
                .doOnSubscribe(() -> {
                    if (isShowLoading) {
                        mView.showLoading();
                    } else {
                        mView.hideLoading();
                    }
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onError(Throwable throwable) {
                        // Receives errors from the replacement Observable, hiding loading before
                        // the view reports the failure.
                        mView.hideLoading();
                        mView.onVerifyFail(throwable);
                    }

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        // Success here means the SMS request went through; the response body
                        // itself is not read.
                        mView.hideLoading();
                        mView.onVerifySuccess();
                    }
                })));
    }
}
