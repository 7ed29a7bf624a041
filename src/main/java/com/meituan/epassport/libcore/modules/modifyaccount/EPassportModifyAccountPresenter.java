/*
 * Asks the server to change the login account name and reports the outcome to the view.
 * changeAccount shows loading, runs the call on the IO scheduler and handles the result on the
 * main thread. On success it stores the new name locally and then calls changeSuccess; on error it
 * calls changeFailed. Every request joins one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifyAccountPresenter implements IEPassportModifyPresenter {

    private IEPassportModifyAccountView mModifyAccountView;
    private CompositeSubscription mSubscription=new CompositeSubscription();

    public EPassportModifyAccountPresenter(IEPassportModifyAccountView mResumeRegisterView) {
        this.mModifyAccountView = mResumeRegisterView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Once unsubscribed, a CompositeSubscription also unsubscribes anything added later, so
        // calls after onDestroy never reach the view.
        mSubscription.unsubscribe();
    }

    /**
     * 更改账号
     */
    @Override
    public void changeAccount(String accountName) {
        Map<String, String> params = new HashMap<>();
        // The server reads the new name from the "newlogin" key.
        params.put("newlogin", accountName);
        mModifyAccountView.showLoading();
        mSubscription.add(ApiHelper.getInstance()
                .changeAccount(params)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(result -> {
                    mModifyAccountView.hideLoading();
                    // The stored name changes only after the server accepts the change.
                    BizPersistUtil.changeAccountName(mModifyAccountView.getFragmentActivity(), accountName);
                    mModifyAccountView.changeSuccess();
                }, throwable -> {
                    mModifyAccountView.hideLoading();
                    mModifyAccountView.changeFailed(throwable);
                }));
    }


}
