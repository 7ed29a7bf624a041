/*
 * Drives the two network steps of sign-up for a view: sending an SMS code, then submitting the
 * account. Each public call builds a string parameter map and passes it to a private method. That
 * method shows loading, runs the request on the io scheduler and delivers the result on the main
 * thread. A failure first goes to VerifyTransform, which can retry the same map, and the outcome
 * is then reported to the view. All requests share one CompositeSubscription, which onDestroy
 * clears.
 */
package com.meituan.epassport.base.signup;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.TokenMapper;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportSignUpPresenter implements IEPassportSignUpPresenter {
    /**
     * Tracks every in-flight request so onDestroy can cancel them and stop callbacks to a view
     * that is gone.
     */
    private CompositeSubscription mCompositeSubscription;
    private IEPassportSignUpView signUpView;
    private IEpassportBaseApi apiService;

    /**
     * Uses the shared API service instance; the two-argument constructor lets another
     * IEpassportBaseApi be passed in.
     */
    public EPassportSignUpPresenter(IEPassportSignUpView signUpView) {
        this(signUpView, EpassportBaseApiService.getInstance());
    }

    public EPassportSignUpPresenter(IEPassportSignUpView signUpView, IEpassportBaseApi apiService) {
        this.mCompositeSubscription = new CompositeSubscription();
        this.signUpView = signUpView;
        this.apiService = apiService;
    }

    @Override
    public void sendSms(int interCode, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The area code is sent as its decimal string, so 86 becomes "86".
        params.put("interCode", String.valueOf(interCode));
        this.sendSms(params);
    }

    private void sendSms(Map<String, String> params) {
        this.signUpView.showLoading();
        // On error, loading is hidden and VerifyTransform receives the same params with this
        // method as its retry callback, so a passed verification resends the identical request;
        // the observable it returns takes the place of the failed one.
        this.mCompositeSubscription.add(this.apiService.sendSignUpSmsCode(params).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext((e) -> {
            this.signUpView.hideLoading();
            return VerifyTransform.onErrorYodaVerification(this.signUpView.getFragmentActivity(), e, params, this::sendSms);
        }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
            @Override
            public void onNext(EPassportApiResponse<NormalResponse> epassportApiResponse) {
                EPassportSignUpPresenter.this.signUpView.hideLoading();
                EPassportSignUpPresenter.this.signUpView.onSendSmsSuccess();
            }

            @Override
            public void onError(Throwable e) {
                // Errors that the resume step does not absorb end here, and loading is hidden
                // again so the spinner does not stay on.
                EPassportSignUpPresenter.this.signUpView.hideLoading();
                EPassportSignUpPresenter.this.signUpView.onSendSmsFailed(e);
            }
        })));
    }

    @Override
    public void signUp(int interCode, String mobile, String smsCode) {
        // Uses "SMS" as the verification type and, through the next overload, an empty extChannel.
        this.signUp(interCode, mobile, smsCode, "SMS");
    }

    @Override
    public void signUp(int interCode, String mobile, String smsCode, String verifyType) {
        this.signUp(interCode, mobile, smsCode, verifyType, "");
    }

    @Override
    public void signUp(int interCode, String mobile, String smsCode, String verifyType, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("interCode", String.valueOf(interCode));
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("verifyType", verifyType);
        // The code argument is sent under the key extChannel.
        params.put("extChannel", code);
        this.signUp(params);
    }

    private void signUp(Map<String, String> params) {
        this.signUpView.showLoading();
        // TokenMapper.map() runs before the switch to the main thread, so onNext receives the
        // mapped token response; errors take the same verify-and-retry path as sendSms, with
        // signUp as the callback.
        this.mCompositeSubscription.add(this.apiService.accountSignUp(params).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).map(TokenMapper.map()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext((e) -> {
            this.signUpView.hideLoading();
            return VerifyTransform.onErrorYodaVerification(this.signUpView.getFragmentActivity(), e, params, this::signUp);
        }).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {
            @Override
            public void onNext(EPassportApiResponse<TokenBaseModel> epassportApiResponse) {
                EPassportSignUpPresenter.this.signUpView.hideLoading();
                // The returned account data is stored through EPassportPersistUtil before
                // onSignUpSuccess is called.
                EPassportPersistUtil.setAccount(epassportApiResponse.getData());
                EPassportSignUpPresenter.this.signUpView.onSignUpSuccess(epassportApiResponse.getData());
            }

            @Override
            public void onError(Throwable e) {
                EPassportSignUpPresenter.this.signUpView.hideLoading();
                EPassportSignUpPresenter.this.signUpView.onSignUpFailed(e);
            }
        })));
    }

    /**
     * Nothing happens on pause, so pending requests keep running until onDestroy.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes every pending request but leaves the composite usable, so later
        // calls are still tracked.
        this.mCompositeSubscription.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
