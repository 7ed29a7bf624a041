/*
 * Sends one reset request per call and reports to the view only through progress, success, or the
 * shared error handling.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.contract.ResetPasswordConstract;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;

import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * Last find-password step: sets the new password with the request map of the verified steps.
 */
public class ResetPasswordPresenter implements ResetPasswordConstract.Presenter {
    private final ResetPasswordConstract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider = SchedulerProvider.getInstance();
    /**
     * Holds every request, so onDestroy can cancel them together.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public ResetPasswordPresenter(ResetPasswordConstract.View view) {
        mView = view;
    }

    @Override
    public void resetPassword(Map<String, String> requestMap) {
        mView.showProgress(true);
        // handleResumeResult turns a failed envelope into a ServerException, which lands in the
        // error branch below instead of the success branch.
        mCompositeSubscription.add(ApiHelper.getInstance().resetPassword(requestMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(response -> {
                    mView.showProgress(false);
                    // Only a result of 1 means the password was changed.
                    if (response.getData().result == 1) {
                        mView.resetSuccess();
                    }
                }, e -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, e);
                }));
    }

    @Override
    public void onDestroy() {
        // After this, RxJava cancels at once any subscription later added to the composite, so a
        // reset started after destroy never reports back.
        mCompositeSubscription.unsubscribe();
    }
}
