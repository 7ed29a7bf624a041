/*
 * The three requests follow one path. Each returns early if the activity is finishing, shows
 * loading, and builds a post map from a model created with the flag true. It then calls ApiHelper
 * and passes the reply through RxTransformer.handleResumeResult. The work runs on the io scheduler
 * and is observed on the main thread, which hides loading and gives the data or the error to the
 * view. Every subscription goes into one CompositeSubscription, and onDestroy clears it, so
 * results arriving after destruction do not reach the view.
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import com.meituan.epassport.base.IBasePresenter;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.network.RxTransformer;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Verifies a delivery partner by account or by phone and SMS code. Every request is marked as a
 * delivery (sub-brand) login, so ParamsInterceptor signs it with the sub-brand's app key.
 */
public class EPassportWaiMaiVerifyPresenter implements IBasePresenter {
    private final IEPassportWaiMaiVerifyView mView;
    /**
     * Holds every in-flight request. clear() unsubscribes them and empties the container but
     * leaves it usable for later adds.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public EPassportWaiMaiVerifyPresenter(IEPassportWaiMaiVerifyView view) {
        mView = view;
    }

    /**
     * The reply's data is the SendSmsResult handed to onSmsSendSuccess. The user is expected to
     * enter the code it sends in mobileLogin.
     */
    public void sendSms(int interCode, String mobile) {
        if (LifecycleUtils.isActivityFinish(mView.getFragmentActivity())) {
            return;
        }
        mView.showLoading();
        mSubscriptions.add(ApiHelper.getInstance()
                .sendMobileLoginSms(RetrieveInfo.createMobile(interCode, mobile, true).createPostMap())
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Loading is hidden on both branches before the view callback runs, so the
                    // spinner never outlives a result.
                    mView.hideLoading();
                    mView.onSmsSendSuccess(response.getData());
                }, e -> {
                    mView.hideLoading();
                    mView.onSmsSendFailed(e);
                }));
    }

    /**
     * tenant, login and password go into the account model with the same true flag. The User in
     * the reply goes to onVerifySuccess.
     */
    public void accountLogin(String tenant, String login, String password) {
        if (LifecycleUtils.isActivityFinish(mView.getFragmentActivity())) {
            return;
        }
        mView.showLoading();
        mSubscriptions.add(ApiHelper.getInstance()
                .loginWithAccount(AccountLoginInfo.createAccount(tenant, login, password, true).createPostMap())
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mView.hideLoading();
                    mView.onVerifySuccess(response.getData());
                }, e -> {
                    mView.hideLoading();
                    mView.onVerifyFailed(e);
                }));
    }

    /**
     * Takes the SMS code the user received after sendSms. Success and failure share the
     * verification callbacks with accountLogin.
     */
    public void mobileLogin(int interCode, String mobile, String smsCode) {
        if (LifecycleUtils.isActivityFinish(mView.getFragmentActivity())) {
            return;
        }
        mView.showLoading();
        mSubscriptions.add(ApiHelper.getInstance()
                .loginWithMobile(MobileLoginInfo.createMobile(interCode, mobile, smsCode, true).createPostMap())
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mView.hideLoading();
                    mView.onVerifySuccess(response.getData());
                }, e -> {
                    mView.hideLoading();
                    mView.onVerifyFailed(e);
                }));
    }

    /**
     * Visibility changes and pauses need no action here, and requests keep running until
     * onDestroy.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Unsubscribes every pending request so that no callback touches a destroyed view.
        mSubscriptions.clear();
    }
}
