/*
 * Presenter for the forgot-password SMS step, driving an IModifyForgotVerifySmsView through three
 * network calls: loading the current account, sending an SMS code and verifying it. Each call is
 * an RxJava chain that does its network work on the io scheduler and delivers results on the
 * Android main thread, where the handlers hide the loading indicator and call back the matching
 * view success or failure method. Every subscription goes into one shared CompositeSubscription,
 * which onDestroy clears so pending callbacks stop reaching the view. Sending the SMS may first go
 * through Yoda verification and then re-send the same request.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ModifyForgotVerifySmsPresenter implements IModifyForgotVerifySmsPresenter {
    /**
     * Static hook shared by all instances. Every method passes it to PatchProxy.isSupport, and
     * when a replacement is supported, accessDispatch runs instead and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per presenter and holds every request subscription, so onDestroy can cancel
     * them together.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * The view that receives loading, success and failure callbacks. Handlers touch it only on the
     * main thread.
     */
    private IModifyForgotVerifySmsView iView;

    public ModifyForgotVerifySmsPresenter(IModifyForgotVerifySmsView iView) {
        Object[] objArr = {iView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same PatchProxy guard as in every method here: a supported replacement handles the call
        // and the method returns early.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec421b4d9c7b6218fae6f109d5d1138d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec421b4d9c7b6218fae6f109d5d1138d");
            return;
        }
        this.compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Unlike the other guards this one has no return, but nothing follows it, so the method
        // does nothing either way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a542ad8ec68ac8389853531f41ade5f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a542ad8ec68ac8389853531f41ade5f4");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void getPhoneInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b91bef16dd83744d37dde971fbd08209", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b91bef16dd83744d37dde971fbd08209");
            return;
        }
        // The lambdas below use this alias both as the PatchProxy target and to reach iView.
        final ModifyForgotVerifySmsPresenter modifyForgotVerifySmsPresenter = this;
        // The current token selects the account. Calling subscribe runs doOnSubscribe, so the
        // loading indicator shows before the io request runs. Results come back on the main thread
        // because of observeOn.
        Subscription subscription = ManagerApiService.getInstance().getCurrentAccountInfo(EPassportSdkManager.getToken()).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(iView::showLoading).subscribe(ePassportApiResponse -> {
            Object[] objArr2 = {ePassportApiResponse};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "429c941b6d6d246fbc8678ad66765afa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "429c941b6d6d246fbc8678ad66765afa");
                return;
            }
            modifyForgotVerifySmsPresenter.iView.hideLoading();
            // The response payload is cast to BizAccountInfo, and only its biz account reaches the
            // view.
            modifyForgotVerifySmsPresenter.iView.onGetPhoneInfoSuccess(((BizAccountInfo) ePassportApiResponse.getData()).getBizAccount());
        }, throwable -> {
            Object[] objArr2 = {throwable};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "17045c0358774b0e8a962de44e1eab54", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "17045c0358774b0e8a962de44e1eab54");
                return;
            }
            modifyForgotVerifySmsPresenter.iView.hideLoading();
            // Any error that reaches here, including one raised inside handleResumeResult, ends
            // loading and is passed through unchanged.
            modifyForgotVerifySmsPresenter.iView.onGetPhoneInfoFailed(throwable);
        });
        // Tracked so onDestroy can cancel the request if the screen goes away before it completes.
        this.compositeSubscription.add(subscription);
    }

    @Override
    public void sendSms(int countryCode, String phone) {
        Object[] objArr = {Integer.valueOf(countryCode), phone};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "891235b57d040641dcc76dbbf86941ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "891235b57d040641dcc76dbbf86941ee");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The request holds only the part type from the required params, a fixed partKey of "0"
        // and the SDK login. countryCode and phone are not put in the map.
        hashMap.put("partType", String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));
        hashMap.put("partKey", "0");
        hashMap.put("login", EPassportSdkManager.getLogin());
        // The first attempt passes true so the loading indicator shows. Only the Yoda retry path
        // passes false.
        sendSMSCaptcha(hashMap, true);
    }

    // On a Yoda verification error, retries the request once verified, without the loading indicator.
    private void sendSMSCaptcha(final Map<String, String> map, final boolean withLoading) {
        // The boolean goes into the PatchProxy argument array boxed as a Byte, 1 for true and 0
        // for false.
        Object[] objArr = {map, new Byte(withLoading ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9b3d0ef38fbda4cd81824e63e21c533", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9b3d0ef38fbda4cd81824e63e21c533");
            return;
        }
        final ModifyForgotVerifySmsPresenter modifyForgotVerifySmsPresenter = this;
        // onErrorResumeNext sits after observeOn, so its handler runs on the main thread, where it
        // can use the view's activity for verification.
        Subscription subscription = ManagerApiService.getInstance().findPasswordSendSms(map).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(throwable -> {
            Object[] objArr2 = {map, throwable};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "b0aeb9585f5decf9138c614202b79371", 4611686018427387904L)) {
                return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "b0aeb9585f5decf9138c614202b79371");
            }
            // Loading is hidden before any verification UI appears. A retry later does not show it
            // again.
            modifyForgotVerifySmsPresenter.iView.hideLoading();
            // The Observable returned by VerifyTransform replaces the failed one. Its callback
            // ignores resultMap and re-sends with the same map instance given to this call.
            return VerifyTransform.onErrorYodaVerification(modifyForgotVerifySmsPresenter.iView.getFragmentActivity(), throwable, map, resultMap -> {
                Object[] objArr3 = {map, resultMap};
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, modifyForgotVerifySmsPresenter, changeQuickRedirect4, false, "382330a98d38eed69f23142267cc10e5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr3, modifyForgotVerifySmsPresenter, changeQuickRedirect4, false, "382330a98d38eed69f23142267cc10e5");
                    return;
                }
                // Each retry is a new chain with its own subscription in the composite. If it
                // fails with a verification error again, the same path can repeat. Example: first
                // call true shows loading, error hides it, verification succeeds, retry false
                // sends without loading and ends in onSendSmsSuccess.
                modifyForgotVerifySmsPresenter.sendSMSCaptcha(map, false);
            });
        }).doOnSubscribe(() -> {
            Object[] objArr2 = {new Byte(withLoading ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "697a2823c3fdec12b72b0fe605340032", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "697a2823c3fdec12b72b0fe605340032");
            } else if (withLoading) {
                modifyForgotVerifySmsPresenter.iView.showLoading();
            }
        }).subscribe(ePassportApiResponse -> {
            Object[] objArr2 = {ePassportApiResponse};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "fc222e5da637f4b048ba7dc69c92a4bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "fc222e5da637f4b048ba7dc69c92a4bd");
                return;
            }
            // hideLoading is also called on retries where loading was not shown, so the view must
            // tolerate it.
            modifyForgotVerifySmsPresenter.iView.hideLoading();
            modifyForgotVerifySmsPresenter.iView.onSendSmsSuccess();
        }, throwable -> {
            Object[] objArr2 = {throwable};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "bc3e54a0030f0d28ae6e1229dfc10126", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "bc3e54a0030f0d28ae6e1229dfc10126");
                return;
            }
            modifyForgotVerifySmsPresenter.iView.hideLoading();
            modifyForgotVerifySmsPresenter.iView.onSendSmsFailed(throwable);
        });
        // Stored in the shared composite, like the first attempt's subscription.
        this.compositeSubscription.add(subscription);
    }

    @Override
    public void verifySms(int countryCode, String phone, String smsCode) {
        Object[] objArr = {Integer.valueOf(countryCode), phone, smsCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0fa42385162c33e126bb7c91c27d0b4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0fa42385162c33e126bb7c91c27d0b4a");
            return;
        }
        // Same login, partType and partKey as sendSms, plus the user-entered code. countryCode and
        // phone are not put in the map.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("login", EPassportSdkManager.getLogin());
        hashMap.put("smsCode", smsCode);
        hashMap.put("partType", String.valueOf(ParamsManager.INSTANCE.getRequiredParams().getPartType()));
        hashMap.put("partKey", "0");
        verifySms(hashMap);
    }

    /**
     * Unlike sendSMSCaptcha, this adds no doOnSubscribe and shows no loading indicator itself, yet
     * both handlers call hideLoading.
     */
    private void verifySms(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7dcdb3d4a343d12de4982a579cb585c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7dcdb3d4a343d12de4982a579cb585c4");
            return;
        }
        final ModifyForgotVerifySmsPresenter modifyForgotVerifySmsPresenter = this;
        // No Yoda retry on this path: any error, including one from handleResumeResult, goes
        // straight to onVerifySmsFailed.
        Subscription subscription = ManagerApiService.getInstance().findPasswordVerifySms(map).subscribeOn(rx.schedulers.Schedulers.io()).compose(RxTransformer.handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).subscribe(ePassportApiResponse -> {
            Object[] objArr2 = {ePassportApiResponse};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "8bf1ae3be9de5be3dac79b2992dc664e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "8bf1ae3be9de5be3dac79b2992dc664e");
                return;
            }
            modifyForgotVerifySmsPresenter.iView.hideLoading();
            modifyForgotVerifySmsPresenter.iView.onVerifySmsSuccess();
        }, throwable -> {
            Object[] objArr2 = {throwable};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "1e7da2888d14166b9fbacb535c512974", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, modifyForgotVerifySmsPresenter, changeQuickRedirect3, false, "1e7da2888d14166b9fbacb535c512974");
                return;
            }
            modifyForgotVerifySmsPresenter.iView.hideLoading();
            modifyForgotVerifySmsPresenter.iView.onVerifySmsFailed(throwable);
        });
        // Added so onDestroy cancels a pending verification as well.
        this.compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "71808feda0c798da2b0cc7476e7c5f1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "71808feda0c798da2b0cc7476e7c5f1c");
        } else {
            // clear unsubscribes every tracked request but leaves the composite usable, so later
            // add calls still register.
            this.compositeSubscription.clear();
        }
    }
}
