/*
 * Sends the account id and new password to the verifyPassword endpoint and reports the result to
 * the view. The request runs on the io scheduler and its results are delivered on the Android main
 * thread. showLoading fires when the request is subscribed, and hideLoading runs before either
 * onVerifySuccess or onVerifyFailed. Each request's subscription is added to
 * compositeSubscription, so onDestroy cancels any call still in flight. onPause and
 * onHiddenChanged do nothing.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomerResetPasswordPresenter implements ICustomerResetPasswordPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View that receives loading state and the verification outcome, supplied by the constructor.
     */
    private ICustomerResetPasswordView iView;
    /**
     * Holds every request subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription compositeSubscription;

    public CustomerResetPasswordPresenter(ICustomerResetPasswordView iView) {
        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "8c2447c70b71baa4a9a850017dd2d698", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "8c2447c70b71baa4a9a850017dd2d698");
        }else {
            compositeSubscription = new CompositeSubscription();
            this.iView = iView;
        }
    }

    @Override
    public void verifyPassword(String accountId, String password) {
        if (PatchProxy.isSupport(new Object[]{accountId, password}, this, changeQuickRedirect, false, "4660da5509ad4a61ab99db3114cde3b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId, password}, this, changeQuickRedirect, false, "4660da5509ad4a61ab99db3114cde3b5");
        }else {
            // Request fields, sent under the keys "accountId" and "password".
            Map<String, String> params = new HashMap<>();
            params.put("accountId", accountId);
            params.put("password", password);
            // The response first passes through RxTransformer.handleResumeResult. subscribeOn(io)
            // keeps the network call off the main thread, and observeOn(mainThread) puts both
            // result callbacks on the UI thread where view calls are allowed. doOnSubscribe runs
            // on the thread that calls subscribe, which is the click handler's thread here, so the
            // progress indicator appears before the request starts.
            Subscription subscription =
                    ManagerApiService.getInstance().verifyPassword(params)
                            .compose(RxTransformer.handleResumeResult())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(iView::showLoading)
                            .subscribe(response -> {
                                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "d2ca935bb9f21fa77410a327a0bcd937", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "d2ca935bb9f21fa77410a327a0bcd937");
                                }else {
                                    // Hides the indicator before the view advances, so it does not
                                    // stay visible over the next step.
                                    iView.hideLoading();
                                    iView.onVerifySuccess();
                                }
                            }, e -> {
                                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f968ffb743aecac80c5eeee939792c24", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f968ffb743aecac80c5eeee939792c24");
                                }else {
                                    // Hides the indicator before the error toast, so the user can
                                    // retry.
                                    iView.hideLoading();
                                    iView.onVerifyFailed(e);
                                }
                            });
            // Tracked so that clear() in onDestroy unsubscribes it, and neither callback reaches
            // the view after that.
            compositeSubscription.add(subscription);
        }
    }

    @Override
    public void onPause() {
        // Empty body: pausing does not cancel a request that is already running.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "929c74b01d73912c5f41ec08fae7fb54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "929c74b01d73912c5f41ec08fae7fb54");
        }else {

        }
    }

    /**
     * No-op: hiding the screen does not affect a pending request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "948fe576e5e81cd4700edda485b96e19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "948fe576e5e81cd4700edda485b96e19");
        }else {
            // Cancels any outstanding verify request; the composite stays usable for later adds.
            compositeSubscription.clear();
        }
    }
}
