/*
 * Presenter for a phone-binding screen: it reads account info and a token from the launching
 * Intent and hands them to the view, requests an SMS code, submits the binding with that code, or
 * lets the user skip. Each request packs its inputs into a string map, runs on the IO scheduler,
 * delivers on the main thread, shows loading when subscribed and hides it before every outcome. On
 * a failure the throwable, the same map and a callback that reruns the same private method go to
 * VerifyTransform.onErrorYodaVerification, so a retry after extra verification resends a map. The
 * view is the single sink for results; onDestroy clears the shared CompositeSubscription.
 */
package com.meituan.epassport.manage.loginbind;

import android.content.Intent;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public final class EPassportLoginBindPhonePresenter implements IEPassportLoginBindPhonePresenter {
    /**
     * Every method except onHiddenChanged and getSubscription first asks PatchProxy.isSupport with
     * this field; when it answers true, accessDispatch runs in place of the body and the method
     * returns early, so the code below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CompositeSubscription mSubscription;

    private IManagerApi iManagerApi;
    private IEPassportLoginBindPhoneView mBindPhoneView;

    public EPassportLoginBindPhonePresenter(IEPassportLoginBindPhoneView bindPhoneView) {
        // The call to this() must be the first statement in Java, so here the patch check runs
        // only after the two-argument constructor has already set up every field.
        this(bindPhoneView, ManagerApiService.getInstance());
        if (PatchProxy.isSupport(new Object[]{bindPhoneView}, this, changeQuickRedirect, false, "696bb84fab64dc910bcedf3cb2ab41a6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{bindPhoneView}, this, changeQuickRedirect, false, "696bb84fab64dc910bcedf3cb2ab41a6");
            return;
        }
    }

    /**
     * Lets the caller supply the IManagerApi instead of the shared ManagerApiService instance.
     */
    public EPassportLoginBindPhonePresenter(IEPassportLoginBindPhoneView bindPhoneView, IManagerApi iManagerApi) {
        if (PatchProxy.isSupport(new Object[]{bindPhoneView, iManagerApi}, this, changeQuickRedirect, false, "5492771129eecb095aaf274e21a0c990", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{bindPhoneView, iManagerApi}, this, changeQuickRedirect, false, "5492771129eecb095aaf274e21a0c990");
            return;
        }
        // The container is created once per presenter and then handed out by getSubscription.
        mSubscription = new CompositeSubscription();
        this.mBindPhoneView = bindPhoneView;
        this.iManagerApi = iManagerApi;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6583a21fd07d0b2d65268823ed501ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6583a21fd07d0b2d65268823ed501ce");
            return;
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3db46d24cb7778a4aa4244b03983504e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3db46d24cb7778a4aa4244b03983504e");
            return;
        }
        // CompositeSubscription.clear unsubscribes whatever it holds but leaves the container
        // usable, unlike unsubscribe, which would reject later additions.
        getSubscription().clear();
    }

    /**
     * @return 订阅
     */
    public CompositeSubscription getSubscription() {
        return mSubscription;
    }

    @Override
    public void initBindInfo(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "5c934d7cc7234d6fd3ddd94a5c3314bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "5c934d7cc7234d6fd3ddd94a5c3314bc");
            return;
        }
        // Both extras come back null when the Intent lacks their keys, and a null passes through
        // the cast and on to the view unchanged; a null Intent itself throws here.
        AccountInfoNew accountInfoNew = (AccountInfoNew) intent.getSerializableExtra("INTENT_KEY_ACCOUNT_INFO");
        String token = intent.getStringExtra("INTENT_KEY_ACCOUNT_TOKEN");
        mBindPhoneView.onInitBindInfo(accountInfoNew, token);
    }

    @Override
    public void verifyPhone(final int interCode, final String mobile) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interCode), mobile}, this, changeQuickRedirect, false, "a3c3ffd45810f1686c936a107b3e7387", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interCode), mobile}, this, changeQuickRedirect, false, "a3c3ffd45810f1686c936a107b3e7387");
            return;
        }
        // The server expects every field as a string, so the dialling code is converted, e.g. 86
        // becomes "86".
        final Map<String, String> sendPostMap = new HashMap<>();
        sendPostMap.put("interCode", String.valueOf(interCode));
        sendPostMap.put("mobile", mobile);

        // The map-based overload exists so that the verification callback can rerun the same
        // request with a map.
        verifyPhone(sendPostMap);
    }

    private void verifyPhone(final Map<String, String> sendPostMap) {
        if (PatchProxy.isSupport(new Object[]{sendPostMap}, this, changeQuickRedirect, false, "e5e8cf1fd03663e46a66cb3e6a0d712b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sendPostMap}, this, changeQuickRedirect, false, "e5e8cf1fd03663e46a66cb3e6a0d712b");
            return;
        }
        // subscribeOn moves the network call to the IO pool and observeOn brings results back to
        // the main thread, where the view methods are called. doOnSubscribe sits below
        // subscribeOn, so showLoading runs on the thread that calls subscribe.
        iManagerApi.sendBindSmsCode(sendPostMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mBindPhoneView::showLoading)
                .onErrorResumeNext(throwable -> {
                    // This check sits inside the error lambda and must return an Observable,
                    // because the lambda's result replaces the failed stream.
                    if (PatchProxy.isSupport(new Object[]{sendPostMap, throwable}, this, changeQuickRedirect, false, "0819757008d35c87749b049f622c4ca9", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{sendPostMap, throwable}, this, changeQuickRedirect, false, "0819757008d35c87749b049f622c4ca9");
                    }
                    // Loading is hidden before the verification step takes over, because that step
                    // may show its own UI on the activity.
                    mBindPhoneView.hideLoading();
                    // Whatever this returns becomes the new source, so its items reach onNext
                    // below and its errors reach onError. The callback starts a fresh verifyPhone
                    // chain with the map it receives, which shows loading again.
                    return VerifyTransform.onErrorYodaVerification(mBindPhoneView.getFragmentActivity(), throwable, sendPostMap, map -> verifyPhone(map));
                })
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "dc9d08e42a5143a3f2650e85eecc6a5b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "dc9d08e42a5143a3f2650e85eecc6a5b");
                            return;
                        }
                        // The response body is not read; any emitted response counts as a sent
                        // code.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "3131a51ad4e3e9137a7832d176d4ae09", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "3131a51ad4e3e9137a7832d176d4ae09");
                            return;
                        }
                        // Reached for errors that the verification step passes on, so loading is
                        // hidden again even though the error lambda already hid it.
                        mBindPhoneView.hideLoading();
                        mBindPhoneView.onSendSMSException(e);
                    }
                }));
    }

    @Override
    public void bindMobile(String token, int interCode, String mobile, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{token, new Integer(interCode), mobile, smsCode}, this, changeQuickRedirect, false, "385074526034ab27986f27c7c22c8934", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token, new Integer(interCode), mobile, smsCode}, this, changeQuickRedirect, false, "385074526034ab27986f27c7c22c8934");
            return;
        }
        // Same string-map convention as the SMS request, with verifyType fixed to "SMS" because
        // the proof offered is the code from verifyPhone.
        final Map<String, String> postMap = new HashMap<>();
        postMap.put("token", token);
        postMap.put("interCode", String.valueOf(interCode));
        postMap.put("mobile", mobile);
        postMap.put("smsCode", smsCode);
        postMap.put("verifyType", "SMS");

        bindMobile(postMap);
    }

    private void bindMobile(final Map<String, String> postMap) {
        if (PatchProxy.isSupport(new Object[]{postMap}, this, changeQuickRedirect, false, "676a275db5984ff4ee406291e59448bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{postMap}, this, changeQuickRedirect, false, "676a275db5984ff4ee406291e59448bb");
            return;
        }
        // The call only builds the Observable; nothing is sent until subscribe runs at the end of
        // the chain below.
        Observable<EPassportApiResponse<NormalResponse>> mDBindMobileD = iManagerApi
                .mobileBind(postMap);
        mDBindMobileD
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(mBindPhoneView::showLoading)
                .onErrorResumeNext(throwable -> {
                    if (PatchProxy.isSupport(new Object[]{postMap, throwable}, this, changeQuickRedirect, false, "616ca151a6e82bb00ddb8f9b78b3256a", 4611686018427387904L)) {
                        return (Observable) PatchProxy.accessDispatch(new Object[]{postMap, throwable}, this, changeQuickRedirect, false, "616ca151a6e82bb00ddb8f9b78b3256a");
                    }
                    mBindPhoneView.hideLoading();
                    // The retry callback calls bindMobile with the map it is given, so a retried
                    // bind runs its own chain and reports from that map.
                    return VerifyTransform.onErrorYodaVerification(mBindPhoneView.getFragmentActivity(), throwable, postMap, map -> bindMobile(map));
                })
                .subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "aac5e986a8f09248395bcd000d4dbc7d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "aac5e986a8f09248395bcd000d4dbc7d");
                            return;
                        }
                        mBindPhoneView.hideLoading();
                        // The success callback reads interCode and mobile back from the map this
                        // chain captured, so they arrive as strings such as "86" rather than the
                        // int passed to the public bindMobile.
                        mBindPhoneView.onBindPhoneSuccess(postMap.get("interCode"), postMap.get("mobile"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "688cbd5eb4a3e40ea75357f2aa91c4b8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "688cbd5eb4a3e40ea75357f2aa91c4b8");
                            return;
                        }
                        mBindPhoneView.hideLoading();
                        // Called both for errors from the verification step and for failures of a
                        // retried bind that end here.
                        mBindPhoneView.onBindPhoneException(e);
                    }
                }));
    }

    @Override
    public void skipBind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8baedf74be5a8aafd37a1cea6389a7b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8baedf74be5a8aafd37a1cea6389a7b0");
            return;
        }
        // Skipping makes no request; the view alone decides what follows.
        mBindPhoneView.onSkipBind();
    }
}
