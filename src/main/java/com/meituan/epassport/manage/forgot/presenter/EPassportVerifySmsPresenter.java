/*
 * Runs the SMS step of the find-account-and-password flow: sends an SMS code to a phone number,
 * then checks the code the user typed and hands the returned account info to the view. sendSmsCode
 * and verifySmsCode each build a string parameter map and pass it to a private method that starts
 * an Rx request. Each request runs on an IO thread, delivers its results on the Android main
 * thread, and adds its subscription to a shared CompositeSubscription. onDestroy clears that
 * composite. Only the send path passes failures through VerifyTransform.onErrorYodaVerification,
 * whose callback resends the same map.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.forgot.contract.VerifySmsContract;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class EPassportVerifySmsPresenter implements VerifySmsContract.Presenter {
    /**
     * When a PatchProxy.isSupport check passes, the call is routed through accessDispatch with the
     * arguments boxed in an Object array, and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the loading, countdown, success and failure callbacks from both request pipelines;
     * the result callbacks arrive after observeOn(mainThread).
     */
    private VerifySmsContract.View mView;
    /**
     * Holds every request subscription this presenter starts, so that onDestroy can end them all
     * at once.
     */
    private CompositeSubscription mCompositeSubscription;


    public EPassportVerifySmsPresenter(VerifySmsContract.View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fa3250dc1272bc2d79dc6b51bd7f6e07", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fa3250dc1272bc2d79dc6b51bd7f6e07");
            return;
        }
        mView = view;
        mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * Builds the send-code request and starts it as a first attempt, so the loading indicator is
     * shown when the request subscribes.
     */
    @Override
    public void sendSmsCode(String intercode, String mobile) {
        if (PatchProxy.isSupport(new Object[]{intercode, mobile}, this, changeQuickRedirect, false, "226569b6ad6c9278ae59eeda96717ea7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intercode, mobile}, this, changeQuickRedirect, false, "226569b6ad6c9278ae59eeda96717ea7");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("intercode", intercode);
        map.put("mobile", mobile);
        // String concatenation turns the part type into text, because the map only holds String
        // values.
        map.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        // Passing true marks a first attempt; the retry inside sendSms passes false.
        sendSms(map, true);
    }

    /**
     * Uses the same fields as sendSmsCode plus the typed code, and starts the account-list
     * request.
     */
    @Override
    public void verifySmsCode(String intercode, String mobile, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{intercode, mobile, smsCode}, this, changeQuickRedirect, false, "1f758aa4ea47b5947fe7de3c36ab8ebd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intercode, mobile, smsCode}, this, changeQuickRedirect, false, "1f758aa4ea47b5947fe7de3c36ab8ebd");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("intercode", intercode);
        map.put("mobile", mobile);
        map.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        map.put("smsCode", smsCode);
        verifySms(map);
    }

    /**
     * Unsubscribes the composite. In RxJava 1 this also makes the composite unsubscribe any
     * subscription added to it later, so a request started after this call is cancelled at once
     * and never reaches the view.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "207e64a21a2fbce080c298dc250e1019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "207e64a21a2fbce080c298dc250e1019");
            return;
        }
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * doTransform only chooses whether the subscribe step shows or hides loading. Recursive calls
     * from the error callback reuse the same map object.
     */
    private void sendSms(final Map<String, String> map, final boolean doTransform) {
        if (PatchProxy.isSupport(new Object[]{map, new Byte(doTransform ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "10f16e4d78925b49fae214eabe9b9c89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map, new Byte(doTransform ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "10f16e4d78925b49fae214eabe9b9c89");
            return;
        }
        // subscribeOn puts the network call on an IO thread. observeOn is placed before
        // onErrorResumeNext, so the error handler and the subscriber below both run on the main
        // thread and can touch the view.
        mCompositeSubscription.add(ManagerApiService.getInstance().findAccAndPasswordSendSms(map)
                .compose(RxTransformer.<NormalResponse>handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext((Throwable e) -> {
                    if (PatchProxy.isSupport(new Object[]{map, e}, this, changeQuickRedirect, false, "877aab20edc8ae019deef54eeebb4018", 4611686018427387904L)) {
                        return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{map, e}, this, changeQuickRedirect, false, "877aab20edc8ae019deef54eeebb4018");
                    }
                    // Loading is dismissed before the error goes to the verification helper,
                    // whatever that helper does next.
                    mView.hideLoading();
                    // The error, the original map and a retry callback are passed on. The
                    // Observable that comes back replaces the failed stream, so what reaches
                    // onNext or onError below depends on it.
                    return VerifyTransform.onErrorYodaVerification(mView.getFragmentActivity(), e, map, (Map<String, String> ret) -> {
                        if (PatchProxy.isSupport(new Object[]{map, ret}, this, changeQuickRedirect, false, "01c185326d711b347a10c9d0b558d03f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{map, ret}, this, changeQuickRedirect, false, "01c185326d711b347a10c9d0b558d03f");
                            return;
                        }
                        // The callback ignores ret and resends the unchanged map as a new request
                        // with a new subscription in the composite. The retry runs through this
                        // same handler, so another failure can start verification again.
                        sendSms(map, false);
                    });
                })
                .doOnSubscribe(() -> {
                    if (PatchProxy.isSupport(new Object[]{new Byte(doTransform ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5a7a86971ab57742da28133bd152a625", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(doTransform ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5a7a86971ab57742da28133bd152a625");
                        return;
                    }
                    // For example, sendSmsCode calls sendSms(map, true), which calls showLoading.
                    // If that request fails, the handler hides loading and the callback calls
                    // sendSms(map, false). The retry's subscribe then calls hideLoading instead of
                    // showing it again.
                    if (doTransform) {
                        mView.showLoading();
                    } else {
                        mView.hideLoading();
                    }
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    // Same redirect hook as the outer class, kept separately by this anonymous
                    // subscriber.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> findAccountEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{findAccountEPassportApiResponse}, this, changeQuickRedirect, false, "b46bda938bf30f995118dc4f024e1dad", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{findAccountEPassportApiResponse}, this, changeQuickRedirect, false, "b46bda938bf30f995118dc4f024e1dad");
                            return;
                        }
                        // On success the view stops loading before its resend countdown starts.
                        mView.hideLoading();
                        mView.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8f3a6db3a0e3db05a1f8bd30dd943766", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8f3a6db3a0e3db05a1f8bd30dd943766");
                            return;
                        }
                        // The first error is consumed by onErrorResumeNext above, so only errors
                        // from the replacement stream arrive here.
                        mView.hideLoading();
                        mView.sendSmsCodeFail(e);
                    }
                })));
    }

    /**
     * Starts the account-list request for a typed code. This pipeline has no onErrorResumeNext, so
     * every failure goes straight to onVerifyFail with no verification retry.
     */
    private void verifySms(final Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "bc12ca8bc75cec8ab346c1ce247d40b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "bc12ca8bc75cec8ab346c1ce247d40b1");
            return;
        }
        mCompositeSubscription.add(ManagerApiService.getInstance().findAccAndPasswordGetAccountList(map)
                .compose(RxTransformer.<AccInfo>handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "db3aac4015ba65f4966fde6f7eb272d1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "db3aac4015ba65f4966fde6f7eb272d1");
                        return;
                    }
                    // doOnSubscribe comes after subscribeOn, so loading is shown on the thread
                    // that calls verifySms, not on the IO thread.
                    mView.showLoading();
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<AccInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<AccInfo> findAccountEPassportApiResponse) {
                        if (PatchProxy.isSupport(new Object[]{findAccountEPassportApiResponse}, this, changeQuickRedirect, false, "49c83a0a11c24ea6a6c39cef7b41606c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{findAccountEPassportApiResponse}, this, changeQuickRedirect, false, "49c83a0a11c24ea6a6c39cef7b41606c");
                            return;
                        }
                        mView.hideLoading();
                        // Passes the AccInfo payload of the response to the view. Loading is
                        // hidden first, as on the error path.
                        mView.onVerifySuccess(findAccountEPassportApiResponse.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "89652f8447b2306031c41e8833767e88", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "89652f8447b2306031c41e8833767e88");
                            return;
                        }
                        mView.hideLoading();
                        // Ends the loading state before reporting the failure, matching the send
                        // path.
                        mView.onVerifyFail(e);
                    }
                })));
    }
}
