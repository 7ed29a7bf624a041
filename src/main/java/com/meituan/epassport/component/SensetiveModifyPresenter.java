/*
 * Sends a sensitive-field modification request and reports the outcome to a view. modify shows
 * progress, sends the map through ApiHelper on an IO thread, passes the response through a
 * result-handling transformer and delivers it on the Android main thread. Errors reach onFail with
 * a best-available message. Each request's subscription goes into one shared CompositeSubscription
 * that destroy clears, so destroy belongs with the view's teardown.
 */
package com.meituan.epassport.component;

import android.text.TextUtils;

import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.utils.EpassportPrint;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SensetiveModifyPresenter implements SensetiveModifyConcat.Presenter {
    public static final String TAG = "SenseModify";
    private SensetiveModifyConcat.View mView;
    /**
     * Holds every in-flight request so destroy can cancel them all at once.
     */
    private CompositeSubscription mSubscriptions;

    public SensetiveModifyPresenter(SensetiveModifyConcat.View mView) {
        this.mView = mView;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void modify(HashMap<String, String> map) {
        mView.showProgress();
        Subscription subscription = ApiHelper.getInstance()
                .modifySensetive(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(RxTransformer.<IntResult>handleResumeResult())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<BizApiResponse<IntResult>>() {
                    @Override
                    public void call(BizApiResponse<IntResult> captchaCheckResultBizApiResponse) {
                        // If the view is gone, the callback returns before touching progress or
                        // result callbacks.
                        if (!mView.isAlive()) {
                            EpassportPrint.e(TAG, "view has detached");
                            return;
                        }
                        mView.dissProgress();
                        // Only a result of exactly 1 counts as success; for example 0 or 2 both
                        // fall through to the fixed failure message.
                        if (captchaCheckResultBizApiResponse.getData().getResult() == 1) {
                            mView.onSuccess();
                        } else
                            mView.onFail("修改失败！");
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            mView.dissProgress();
                            String message;
                            // ServerException carries its own error text, preferred over the
                            // generic exception message.
                            if (throwable instanceof ServerException) {
                                message = ((ServerException) throwable).getErrorMsg();
                            } else {
                                message = throwable.getMessage();
                            }
                            // Falls back to a fixed text so onFail never receives an empty
                            // message.
                            if (TextUtils.isEmpty(message)) {
                                message = "has err";
                            }
                            mView.onFail(message);
                            EpassportPrint.e(TAG, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        // clear unsubscribes pending requests but leaves the composite usable, so modify can still
        // be called afterwards.
        mSubscriptions.clear();
    }
}
