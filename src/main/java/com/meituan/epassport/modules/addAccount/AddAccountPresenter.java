/*
 * Overrides only the login result callbacks of AccountLoginPresenter, and keeps its own references
 * to the view and activity for the add step.
 */
package com.meituan.epassport.modules.addAccount;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.modules.login.AccountLoginContract;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.AccountLoginPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.datasource.DataSourcePlugins;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The account login of the add-account screen: a successful login is added to the host's
 * accounts (on a background thread) instead of replacing the signed-in one, and the add-account
 * hook hears how it went; the screen closes once the account is added.
 */
public class AddAccountPresenter extends AccountLoginPresenter {
    private final AccountLoginContract.View mView;
    private final FragmentActivity mActivity;

    /**
     * Gives the inherited login the shared SchedulerProvider; the activity is kept for the toasts,
     * the hook and finish.
     */
    public AddAccountPresenter(AccountLoginContract.View view, FragmentActivity activity) {
        super(view, SchedulerProvider.getInstance());
        mView = view;
        mActivity = activity;
    }

    @Override
    public void onNext(BizApiResponse<User> bizApiResponse) {
        // Progress is hidden as soon as the login answers, before the account is stored, so no
        // spinner shows while addAccount runs.
        mView.showProgress(false);
        User user = bizApiResponse.getData();
        // addAccount runs on the io scheduler, and its boolean is read on the main thread, where
        // the toast and finish must happen.
        Observable.fromCallable(() -> DataSourcePlugins.getInstance().addAccount(user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(added -> {
                    if (added) {
                        ToastUtil.show(mActivity, "添加账号成功");
                        EpassportPlugins.getInstance().getEpassportAccountaddHook().onSuccess(mActivity, user);
                        mActivity.finish();
                    } else {
                        ToastUtil.show(mActivity, "添加账号失败");
                    }
                }, e -> EpassportPlugins.getInstance().getEpassportAccountaddHook().onFailure(mActivity, e));
    }

    @Override
    public void onFailed(Throwable e) {
        mView.showProgress(false);
        // The error is shown first through BizErrorHelper with the view's behaviour mark, then
        // passed to the hook, whose return value is not used.
        BizErrorHelper.handleThrowable(mView, e, mView.getBehaviorMark());
        EpassportPlugins.getInstance().getEpassportAccountaddHook().onFailure(mActivity, e);
    }
}
