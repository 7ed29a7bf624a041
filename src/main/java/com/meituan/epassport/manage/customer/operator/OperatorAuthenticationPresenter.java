/*
 * Runs the operator authentication screen by turning each presenter call into one network request
 * through ManagerApiService and passing the outcome back to the view. Every request uses the same
 * pipeline: the work runs on the IO scheduler, and results are delivered on the Android main
 * thread. A loading indicator is shown when the request is subscribed and hidden again on both the
 * success path and the error path. Each resulting Subscription goes into a shared
 * CompositeSubscription, so onDestroy can cancel every request still in flight.
 */
package com.meituan.epassport.manage.customer.operator;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OperatorAuthenticationPresenter implements IOperatorAuthenticationPresenter {
    /**
     * Collects every request still running; clearing it in onDestroy unsubscribes them, so late
     * responses are not delivered to a view that is gone.
     */
    private CompositeSubscription compositeSubscription;
    private IOperatorAuthenticationView iView;

    public OperatorAuthenticationPresenter(IOperatorAuthenticationView iOperatorAuthenticationView) {
        compositeSubscription = new CompositeSubscription();
        iView = iOperatorAuthenticationView;
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes and removes all pending requests but, unlike unsubscribe(), leaves
        // the composite usable, so requests started afterwards are still tracked.
        compositeSubscription.clear();
    }

    /**
     * Nothing happens here or in onPause; requests keep running while the screen is hidden or
     * paused and are cancelled only in onDestroy.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void getLegalPersonInfo(String userId) {
        // showLoading fires from doOnSubscribe when subscribe is called, before the request runs,
        // and each terminal callback below calls hideLoading to pair with it.
        Subscription subscription = ManagerApiService.getInstance()
                .getLegalPersonInfo(userId)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<LegalPersonInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<LegalPersonInfo> legalPersonInfoEPassportApiResponse) {
                        iView.hideLoading();
                        // Only a response with non-null data counts as success; a null response or
                        // null data shows a centered toast instead of reaching the failure
                        // callback.
                        if (legalPersonInfoEPassportApiResponse != null && legalPersonInfoEPassportApiResponse.getData() != null) {
                            iView.onGetLegalPersonInfoSuccess(legalPersonInfoEPassportApiResponse.getData());
                        }
                        else {
                            ToastUtil.showCenterToast(iView.getFragmentActivity(), "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.hideLoading();
                        // The request error is passed on unchanged, and the view decides how to
                        // present it.
                        iView.onGetLegalPersonInfoFailed(e);
                    }
                }));
        compositeSubscription.add(subscription);
    }

    @Override
    public void verifyLegalPersonInfo(String userId, String name, String idCardNum, String phoneNum) {
        // The form fields go out under the server's key names: the user id is sent as requestCode
        // and the ID card number as identityId.
        Map params = new HashMap();
        params.put("requestCode", userId);
        params.put("name", name);
        params.put("identityId", idCardNum);
        params.put("phone", phoneNum);
        Subscription subscription = ManagerApiService.getInstance()
                .verifyLegalPersonInfo(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<LegalPersonResultInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<LegalPersonResultInfo> legalPersonResultInfoEPassportApiResponse) {
                        iView.hideLoading();
                        // Same rule as loading: a missing response or missing data ends in a
                        // toast, not in onVerifyLegalPersonInfoFailed.
                        if (legalPersonResultInfoEPassportApiResponse != null && legalPersonResultInfoEPassportApiResponse.getData() != null) {
                            iView.onVerifyLegalPersonInfoSuccess(legalPersonResultInfoEPassportApiResponse.getData());
                        }
                        else {
                            ToastUtil.showCenterToast(iView.getFragmentActivity(), "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        iView.hideLoading();
                        iView.onVerifyLegalPersonInfoFailed(e);
                    }
                }));
        compositeSubscription.add(subscription);
    }

    @Override
    public void submit(String accountId, String requestCode, String responseCode, int customerType, boolean needIndividual) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("requestCode", requestCode);
        params.put("responseCode", responseCode);
        // customerType is sent as text, for example 2 becomes "2", while needIndividual stays a
        // Boolean under the resetPassword key.
        params.put("customerType", String.valueOf(customerType));
        params.put("resetPassword", needIndividual);
        // Unlike the two calls above, the response is not inspected here: any emitted item counts
        // as success and goes straight to onSubmitSuccess.
        Subscription subscription = ManagerApiService.getInstance()
                .infoSubmit(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(iView::showLoading)
                .subscribe(
                        responseCodeEPassportApiResponse -> {
                            iView.hideLoading();
                            iView.onSubmitSuccess();
                        },
                        throwable -> {
                            iView.hideLoading();
                            iView.onSubmitFailed(throwable);
                        });
        compositeSubscription.add(subscription);
    }
}
