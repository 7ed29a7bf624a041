/*
 * Runs a three-step check for changing a bound phone number. getRequestCode asks the server for a
 * request code for an account, getResponseCode opens the Yoda confirmation for that code, and
 * checkPhone sends the account id with both codes back to the server. The presenter does not chain
 * the steps itself: each result goes to IVerifyView, which has to pass it into the next call. The
 * two network calls run on an IO thread, report on the main thread, and are held in
 * compositeSubscription until onDestroy clears them.
 */
package com.meituan.epassport.manage.customer.find;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.customer.model.CheckPhoneInfo;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class VerifyPresenter implements IVerifyRequest {
    /**
     * The same PatchProxy hook as in the adapter; each method checks it before running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private IVerifyView iView;
    /**
     * Collects the network subscriptions so that onDestroy can cancel any request still running.
     */
    protected CompositeSubscription compositeSubscription;

    public VerifyPresenter(IVerifyView iView) {
        if (PatchProxy.isSupport(new Object[]{iView}, this, changeQuickRedirect, false, "6862aec83c56112702b2b4830c2de069", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{iView}, this, changeQuickRedirect, false, "6862aec83c56112702b2b4830c2de069");
            return;
        }
        compositeSubscription = new CompositeSubscription();
        this.iView = iView;
    }

    @Override
    public void getRequestCode(String accountId) {
        if (PatchProxy.isSupport(new Object[]{accountId}, this, changeQuickRedirect, false, "ac84eb46e1c7a75519b5cb9e37fbc7e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId}, this, changeQuickRedirect, false, "ac84eb46e1c7a75519b5cb9e37fbc7e7");
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("accountId", accountId);
        // showLoading fires when the request is subscribed, and both the success and the error
        // callbacks call hideLoading first, so the loading state is ended on either outcome.
        compositeSubscription.add(ManagerApiService.getInstance()
                .getRequestCode(paramMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> iView.showLoading())
                .subscribe(response -> {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "97305028a19a315ebb36c3c51f250dfb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "97305028a19a315ebb36c3c51f250dfb");
                        return;
                    }
                    iView.hideLoading();
                    // A missing response or payload only hides the loading state; neither success
                    // nor failure reaches the view, so the flow stops there.
                    if (response == null || response.getData() == null) {
                        return;
                    }
                    // The payload is cast to CustomerAccountInfo, and only its request code is
                    // passed on.
                    iView.onGetRequestCodeSuccess(((CustomerAccountInfo) response.getData()).getRequestCode());
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "0281580095307e9e48098e93ec6f5243", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "0281580095307e9e48098e93ec6f5243");
                        return;
                    }
                    iView.hideLoading();
                    iView.onGetRequestCodeFailed(throwable);
                }));
    }

    @Override
    public void getResponseCode(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "eea4b1164c34ad254963e50699017cc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "eea4b1164c34ad254963e50699017cc8");
            return;
        }

        // The confirmation answers through the listener, not through an Observable, so nothing
        // here is added to compositeSubscription or shows loading. The toolbar is titled "change
        // bound phone number" before the confirmation starts for the given request code, and
        // exceptions thrown while doing so are caught rather than reaching the caller.
        try {
            YodaConfirm.getInstance(iView.getFragmentActivity(), new YodaResponseListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onYodaResponse(String requestCode, String responseCode) {
                    if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "3af4326e9dcb1532c5784f0f2758c173", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "3af4326e9dcb1532c5784f0f2758c173");
                        return;
                    }
                    // Only the response code goes to the view; it is the third value that
                    // checkPhone needs.
                    iView.onGetResponseCodeSuccess(responseCode);
                }

                @Override
                public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                    if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "63ec42a9d096e6fc12403cfb7cff20a1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "63ec42a9d096e6fc12403cfb7cff20a1");
                        return;
                    }
                    // The error object is dropped, so the view learns only that this step failed.
                    iView.onGetResponseCodeFailed();//显示错误信息
                }

                @Override
                public void onCancel(String requestCode) {

                }
            }).registerBusinessUIConfig(YodaUIConfig.newInstance()
                    .setToolbarTitle("更换绑定手机号"))
                    .startConfirm(requestCode);
        } catch (Exception e) {
            Observable.error(e);
        }

    }

    @Override
    public void checkPhone(String accountId, String requestCode, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{accountId, requestCode, responseCode}, this, changeQuickRedirect, false, "dfdc0507f06973bdb7275eb3ea10e9b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountId, requestCode, responseCode}, this, changeQuickRedirect, false, "dfdc0507f06973bdb7275eb3ea10e9b4");
            return;
        }
        // Sends the account id together with both codes from the earlier steps.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("accountId", accountId);
        paramMap.put("requestCode", requestCode);
        paramMap.put("responseCode", responseCode);
        compositeSubscription.add(ManagerApiService.getInstance()
                .checkPhone(paramMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> iView.showLoading())
                .subscribe(response -> {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "d32dbd00fafe99126e9f7ab88bfd1964", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "d32dbd00fafe99126e9f7ab88bfd1964");
                        return;
                    }
                    iView.hideLoading();
                    // On success the view receives the phone number from the CheckPhoneInfo
                    // payload.
                    iView.onCheckPhoneSuccess(((CheckPhoneInfo) response.getData()).getPhone());
                }, throwable -> {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "85ea587e88cda2215aed108d627032ea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "85ea587e88cda2215aed108d627032ea");
                        return;
                    }
                    iView.hideLoading();
                    iView.onCheckPhoneFailed(throwable);
                }));
    }


    @Override
    public void onPause() {
        // Nothing is paused here; running requests keep going until onDestroy.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f37f1771749d3193765379d8c6e9418", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f37f1771749d3193765379d8c6e9418");
            return;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbde6ca191df16ffe1a4050f6465648d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbde6ca191df16ffe1a4050f6465648d");
            return;
        }
        // clear unsubscribes every held request and leaves the composite usable, so later calls on
        // this presenter can still add subscriptions.
        compositeSubscription.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }
}
