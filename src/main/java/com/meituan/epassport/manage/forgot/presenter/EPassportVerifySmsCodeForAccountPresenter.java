/*
 * Drives the account branch of a forgot-password flow through three network calls: fetching a
 * masked mobile number for an account, sending an SMS code, and checking the code the user enters.
 * Each public entry point builds a form map with login, partType and partKey (plus smsCode for the
 * check). It runs the matching ManagerApiService call on the io scheduler, observes on the Android
 * main thread, and reports through the view's loading toggles and its success or failure
 * callbacks. The mask-mobile and send-SMS calls hand failures to
 * VerifyTransform.onErrorYodaVerification and re-issue themselves with the same map when its
 * callback fires. Every subscription goes into one CompositeSubscription, which onDestroy tears
 * down.
 */
package com.meituan.epassport.manage.forgot.presenter;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctPresenter;
import com.meituan.epassport.manage.forgot.contract.VerifySmsCodeForAccountContract;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Passes the same view to the by-account customer lookup presenter it extends. The mView field
 * keeps that view typed as VerifySmsCodeForAccountContract.View for the three SMS steps added
 * here.
 */
public class EPassportVerifySmsCodeForAccountPresenter extends FindCustomerAcctByAcctPresenter
        implements VerifySmsCodeForAccountContract.Presenter {
    /**
     * Redirect slot read by the PatchProxy guard at the start of this class's methods and lambdas.
     * When PatchProxy.isSupport reports support, the call goes through accessDispatch and the
     * local body is skipped; if that call returns a value, the dispatched result is returned
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the subscription of each request started by this presenter so that onDestroy can
     * cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    private VerifySmsCodeForAccountContract.View mView;

    public EPassportVerifySmsCodeForAccountPresenter(VerifySmsCodeForAccountContract.View view) {
        super(view);
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // super(view) has already run before this guard. If the call is dispatched away, the base
        // presenter is set up but the two fields below are not assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b16b57e4839e8b32113ae0990f3f56ee", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b16b57e4839e8b32113ae0990f3f56ee");
            return;
        }
        this.mCompositeSubscription = new CompositeSubscription();
        this.mView = view;
    }

    @Override
    public void requestMaskMobile(String ptAccount) {
        Object[] objArr = {ptAccount};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24e0509691d64c60eb0eba7c07839015", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24e0509691d64c60eb0eba7c07839015");
            return;
        }
        // partType is the shared required params' part type turned into a string, so a part type
        // of 1 becomes "1". partKey is always "0". sendSmsForAccount and verifySmsCode open with
        // the same three keys.
        Map<String, String> params = new HashMap<>();
        params.put("login", ptAccount);
        params.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        params.put("partKey", "0");
        // true shows the loading view on the first attempt. Retries from the verification callback
        // pass false.
        request(params, true);
    }

    /**
     * Fetches the masked mobile for the given form map. showLoading picks whether subscribing
     * shows or hides the loading view. The error handler captures the map and reuses it unchanged
     * on any retry.
     */
    private void request(Map<String, String> params, boolean showLoading) {
        // The boolean is packed as a Byte of 1 or 0 so it fits the guard's Object array.
        Object[] objArr = {params, new Byte(showLoading ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "feb7d3f3cc5a08d018fd880e31b4434d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "feb7d3f3cc5a08d018fd880e31b4434d");
            return;
        }
        // subscribeOn moves the network call onto the io scheduler. observeOn moves the error
        // handler and the subscriber callbacks below onto the main thread. doOnSubscribe sits
        // downstream of subscribeOn, so it runs on whichever thread calls request.
        this.mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordGetMaskMobile(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    Object[] objArr2 = {params, throwable};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c311bf5994ead01581835de29d488989", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c311bf5994ead01581835de29d488989");
                    }
                    // Loading is hidden before the error is handed on. The Observable that
                    // VerifyTransform returns replaces the failed stream, so whatever later
                    // reaches onNext or onError comes from it.
                    this.mView.hideLoading();
                    // The view's activity, the original error and the same params go to
                    // VerifyTransform. Its callback receives resultParams, but the retry below
                    // ignores them and resends the original map.
                    return VerifyTransform.onErrorYodaVerification(this.mView.getFragmentActivity(), throwable, params, resultParams -> {
                        Object[] objArr3 = {params, resultParams};
                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "44c11c344e8992022af7fe97e0d43891", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "44c11c344e8992022af7fe97e0d43891");
                            return;
                        }
                        // A retry re-enters request with the same params and showLoading false. Each
                        // retry adds one more subscription to the composite.
                        request(params, false);
                    });
                })
                .doOnSubscribe(() -> {
                    Object[] objArr2 = {new Byte(showLoading ? (byte) 1 : (byte) 0)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "2e418e646b3e9d3e45b98f6323a09ffd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "2e418e646b3e9d3e45b98f6323a09ffd");
                    } else if (showLoading) {
                        this.mView.showLoading();
                    } else {
                        this.mView.hideLoading();
                    }
                })
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<PhoneInfo>>() {
                    // Each anonymous subscriber has its own static redirect slot, separate from
                    // the outer class's field.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<PhoneInfo> ePassportPhoneInfoEPassportApiResponse) {
                        Object[] objArr2 = {ePassportPhoneInfoEPassportApiResponse};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "46d329601c4b801bef1ec055d10ee17d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "46d329601c4b801bef1ec055d10ee17d");
                            return;
                        }
                        mView.hideLoading();
                        // The view gets onRequestMaskMobile only when the response, its data and
                        // the masked mobile are all non-null. With a null at any link, loading is
                        // hidden and no further callback is made.
                        if (!(ePassportPhoneInfoEPassportApiResponse == null || ePassportPhoneInfoEPassportApiResponse.getData() == null || ePassportPhoneInfoEPassportApiResponse.getData().getMaskMobile() == null)) {
                            mView.onRequestMaskMobile(ePassportPhoneInfoEPassportApiResponse.getData().getMaskMobile());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Object[] objArr2 = {throwable};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "eb84094fec005e1711749bbfe3e8bb67", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "eb84094fec005e1711749bbfe3e8bb67");
                            return;
                        }
                        // Only errors from the Observable returned by the verification step arrive
                        // here, because onErrorResumeNext has already swapped out every earlier
                        // error.
                        mView.hideLoading();
                        mView.onRequestMaskMobileFail(throwable);
                    }
                })));
    }


    /**
     * Builds the same three-key map as requestMaskMobile and starts the first send with loading
     * shown.
     */
    @Override
    public void sendSmsForAccount(String ptAccount) {
        Object[] objArr = {ptAccount};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f967f6fb98a804020280a0373e777ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f967f6fb98a804020280a0373e777ea");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("login", ptAccount);
        params.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        params.put("partKey", "0");

        sendSms(params, true);
    }

    /**
     * Follows request step for step but calls findPasswordSendSms, and the error handler retries
     * through sendSms.
     */
    private void sendSms(Map<String, String> params, boolean showLoading) {
        Object[] objArr = {params, new Byte(showLoading ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cfaa8029879894cc13c29662103adff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cfaa8029879894cc13c29662103adff");
            return;
        }
        this.mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordSendSms(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    Object[] objArr2 = {params, throwable};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d771211eec0332b2340268e2ec3dc2ad", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d771211eec0332b2340268e2ec3dc2ad");
                    }
                    this.mView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(this.mView.getFragmentActivity(), throwable, params, resultParams -> {
                        Object[] objArr3 = {params, resultParams};
                        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "2d754b5d48535b97240087305850086f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "2d754b5d48535b97240087305850086f");
                            return;
                        }
                        // The retry resends the original map with showLoading false, adding one
                        // more subscription to the composite.
                        sendSms(params, false);
                    });
                })
                .doOnSubscribe(() -> {
                    Object[] objArr2 = {new Byte(showLoading ? (byte) 1 : (byte) 0)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d56ec3c3f7e4d6f66ca7e25726b25d8e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d56ec3c3f7e4d6f66ca7e25726b25d8e");
                    } else if (showLoading) {
                        this.mView.showLoading();
                    } else {
                        this.mView.hideLoading();
                    }
                })
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> ePassportNormalResponseEPassportApiResponse) {
                        Object[] objArr2 = {ePassportNormalResponseEPassportApiResponse};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "39c7acd6d30676cff28536497274d79b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "39c7acd6d30676cff28536497274d79b");
                            return;
                        }
                        // The response body is not read. Any onNext counts as a sent code and is
                        // reported by onSendSms alone.
                        mView.hideLoading();
                        mView.onSendSms();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Object[] objArr2 = {throwable};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "0de6a300ceba3cf401095e7833180cab", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "0de6a300ceba3cf401095e7833180cab");
                            return;
                        }
                        mView.hideLoading();
                        // Only errors from the Observable returned by the verification step reach
                        // this point, as in request.
                        mView.onSendSmsFail(throwable);
                    }
                })));
    }


    /**
     * Unlike the other two calls, this one has no onErrorResumeNext. Every failure, including one
     * the others would pass to VerifyTransform, goes straight to onVerifyFail. Loading is always
     * shown on subscribe, through a method reference that has no guard of its own.
     */
    @Override
    public void verifySmsCode(String login, String smsCode) {
        Object[] objArr = {login, smsCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "608b7c8acf88a10c7221580741a3195b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "608b7c8acf88a10c7221580741a3195b");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("partType", ParamsManager.INSTANCE.getRequiredParams().getPartType() + "");
        params.put("partKey", "0");
        // smsCode is the only key beyond the three that the other calls share.
        params.put("smsCode", smsCode);
        this.mCompositeSubscription.add(ManagerApiService.getInstance().findPasswordVerifySms(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mView::showLoading)
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> ePassportNormalResponseEPassportApiResponse) {
                        Object[] objArr2 = {ePassportNormalResponseEPassportApiResponse};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "efe7d5e9321227b52497a5fd335228ad", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "efe7d5e9321227b52497a5fd335228ad");
                            return;
                        }
                        // The body is not inspected. Reaching onNext is treated as a passed check.
                        mView.hideLoading();
                        mView.onVerifySuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Object[] objArr2 = {throwable};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "ecd3f5557c8fd8501b8fff8d93c84f5d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "ecd3f5557c8fd8501b8fff8d93c84f5d");
                            return;
                        }
                        mView.hideLoading();
                        // Any failure, whether network, server or a rejected code, ends here after
                        // loading is hidden.
                        mView.onVerifyFail(throwable);
                    }
                })));
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d33eae98c66d1308c79d31de18d2a14b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d33eae98c66d1308c79d31de18d2a14b");
        } else {
            // Cancels every pending request and retry held by the composite. RxJava's
            // CompositeSubscription stays unsubscribed afterward and unsubscribes anything added
            // later at once. A request started after onDestroy is therefore cancelled as soon as
            // its subscription is added, though its doOnSubscribe step has already run.
            this.mCompositeSubscription.unsubscribe();
        }
    }

}
