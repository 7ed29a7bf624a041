/*
 * Submits a sub-account sign-up and reports the outcome to its view. The public signUpSubAccount
 * packs the caller's values, plus a login token and a part type, into a string map and hands it to
 * the map overload. That overload sends the map through ApiHelper on an IO thread and delivers
 * results on the main thread. A failed request is first offered to
 * ErrorTransform.onErrorYodaVerification, whose callback resubmits the map, so one sign-up can
 * produce several requests. Every request's subscription goes into one CompositeSubscription,
 * which onDestroy unsubscribes.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class EPassportRegisterSubAccountPresenter implements IEPassportRegisterSubAccountPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the results and supplies the activity used for the token lookup and for error
     * handling, so it must return a usable activity whenever a request starts or fails.
     */
    private IEPassportRegisterSubAccountView mRegisterSubAccountView;
    /**
     * Holds each request's subscription, resubmissions included, so all of them can be cancelled
     * together in onDestroy.
     */
    private CompositeSubscription mSubscription;

    public EPassportRegisterSubAccountPresenter(IEPassportRegisterSubAccountView registerSubAccountView) {
        if (PatchProxy.isSupport(new Object[]{registerSubAccountView}, this, changeQuickRedirect, false, "eae4dd39faf2ad89fcd3e7371e3abae7", 6917529027641081856L, new Class[]{IEPassportRegisterSubAccountView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{registerSubAccountView}, this, changeQuickRedirect, false, "eae4dd39faf2ad89fcd3e7371e3abae7", new Class[]{IEPassportRegisterSubAccountView.class}, Void.TYPE);
            return;
        }
        // Both fields are set before any request, because every other method reads them.
        mSubscription = new CompositeSubscription();
        mRegisterSubAccountView = registerSubAccountView;
    }

    @Override
    public void signUpSubAccount(final String userName, final String password, final int partner, final String phoneNum, final String region) {
        if (PatchProxy.isSupport(new Object[]{userName, password, Integer.valueOf(partner), phoneNum, region}, this, changeQuickRedirect, false, "62ec042ef8a4d3193e5b4e9627f3886f", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userName, password, Integer.valueOf(partner), phoneNum, region}, this, changeQuickRedirect, false, "62ec042ef8a4d3193e5b4e9627f3886f", new Class[]{String.class, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        // Map keys differ from the parameter names: partner is sent as interCode and region as
        // name. Numbers become decimal strings, so partner 86 is sent as "86".
        Map<String, String> params = new HashMap<>();
        params.put("login", userName);
        params.put("password", password);
        // The token is fetched through the view's activity on each call, so a sign-up sends
        // whatever token the SDK holds at that moment.
        params.put("login_token", EPassportSDK.getInstance().getToken(mRegisterSubAccountView.getFragmentActivity()));
        params.put("interCode", String.valueOf(partner));
        params.put("mobile", phoneNum);
        params.put("name", region);
        // part_type comes from the global account parameters, not from the caller.
        params.put("part_type", String.valueOf(AccountGlobal.INSTANCE.getAccountParams().getPartType()));
        signUpSubAccount(params);
    }

    /**
     * Serves as both the first send and the re-entry point after verification, and it takes the
     * same map each time.
     */
    final void signUpSubAccount(final Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "b420a4b7eb680637d76234da0e94ae90", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "b420a4b7eb680637d76234da0e94ae90", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // Each call adds a new subscription. Once onDestroy has unsubscribed the composite, any
        // newly added subscription is unsubscribed at once, so no result reaches the view.
        mSubscription.add(ApiHelper.getInstance()
                .signUpSub(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io()) // 在io线程中发送请求
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    if (PatchProxy.isSupport(new Object[]{params, throwable}, this, changeQuickRedirect, false, "d4e0d26658260282c261b911095b98d8", 4611686018427387904L, new Class[]{Map.class, Throwable.class}, Observable.class)) {
                        return (Observable<BizApiResponse<SubAccountBean>>) PatchProxy.accessDispatch(new Object[]{params, throwable}, this, changeQuickRedirect, false, "d4e0d26658260282c261b911095b98d8", new Class[]{Map.class, Throwable.class}, Observable.class);
                    }
                    // The Observable returned here takes the place of the failed one. The
                    // subscriber below therefore sees only what this helper emits, not the
                    // original error directly.
                    return ErrorTransform.onErrorYodaVerification(mRegisterSubAccountView.getFragmentActivity(), throwable, params,
                            // 验证码执行成功后，重新执行
                            o -> {
                                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "1511ce39d2fb99eec3c268f86abe56f3", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "1511ce39d2fb99eec3c268f86abe56f3", new Class[]{Object.class}, Void.TYPE);
                                } else {
                                    // Resubmission starts a separate request with its own
                                    // subscription and callbacks, while the original chain ends
                                    // with whatever the helper's Observable emits.
                                    signUpSubAccount((Map<String, String>) o);
                                }
                            });
                })
                .subscribe(subAccountBeanBizApiResponse -> {
                    if (PatchProxy.isSupport(new Object[]{subAccountBeanBizApiResponse}, this, changeQuickRedirect, false, "e4a8bb5e03a3d3f4d93e4a42561d4c25", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{subAccountBeanBizApiResponse}, this, changeQuickRedirect, false, "e4a8bb5e03a3d3f4d93e4a42561d4c25", new Class[]{BizApiResponse.class}, Void.TYPE);
                    } else {
                        // Only the response's data is handed on; the wrapper is dropped.
                        mRegisterSubAccountView.onRegisterSubAccSuccess(subAccountBeanBizApiResponse.getData());
                    }
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "fcc3d72a2c82556d2a1a1ca46bc07e0e", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "fcc3d72a2c82556d2a1a1ca46bc07e0e", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        // Reached for errors that are still left after the verification step,
                        // including any emitted by the replacement Observable.
                        mRegisterSubAccountView.onRegisterSubAccFailed(throwable);
                    }
                }));
    }

    /**
     * Hiding the screen leaves requests that are in flight untouched.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Apart from the patch hook, pausing does nothing, so requests keep running until onDestroy.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce9912391c754638eea5aee1f6cecd39", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce9912391c754638eea5aee1f6cecd39", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "691a0ef8d0b292b4bdc5e202f28b4245", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "691a0ef8d0b292b4bdc5e202f28b4245", new Class[0], Void.TYPE);
        } else {
            // Cancels every pending request so no callback reaches a view that is being destroyed;
            // the composite cannot accept working subscriptions afterward.
            mSubscription.unsubscribe();
        }
    }
}
