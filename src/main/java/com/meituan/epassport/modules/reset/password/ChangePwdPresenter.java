/*
 * Sends a password change request and reports the outcome to the View. changePassword maps the two
 * passwords to "oldpassword" and "newpassword". ObservableUtil.appendParams supplies two strings,
 * which are stored as fingerprint and uuid in the global account params just before ApiHelper
 * builds the request. The work is subscribed on the io scheduler and observed on the ui scheduler.
 * The progress indicator is turned on at subscription and turned off on both the result path and
 * the error path. Each request's subscription is kept in mSubscriptions, which unSubscribe clears.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ChangePwdPresenter implements ChangePwdContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ChangePwdContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects the subscription of every request started by changePassword, so that unSubscribe
     * can cancel them all together.
     */
    private CompositeSubscription mSubscriptions;

    public ChangePwdPresenter(ChangePwdContract.View view, BaseSchedulerProvider schedulerProvider) {
        if (PatchProxy.isSupport(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "237de042cf40b9fdfb9cc38ac2a71d07", 6917529027641081856L, new Class[]{ChangePwdContract.View.class, BaseSchedulerProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, schedulerProvider}, this, changeQuickRedirect, false, "237de042cf40b9fdfb9cc38ac2a71d07", new Class[]{ChangePwdContract.View.class, BaseSchedulerProvider.class}, Void.TYPE);
            return;
        }
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void changePassword(String oldPwd, String newPwd) {
        if (PatchProxy.isSupport(new Object[]{oldPwd, newPwd}, this, changeQuickRedirect, false, "8469038bcea5f859b7ff5b241aaa2393", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldPwd, newPwd}, this, changeQuickRedirect, false, "8469038bcea5f859b7ff5b241aaa2393", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // Request body fields; the keys are the names the change-password API is given.
        HashMap<String, String> pwdMap = new HashMap<>();
        pwdMap.put("oldpassword", oldPwd);
        pwdMap.put("newpassword", newPwd);

        Subscription subscription = ObservableUtil.appendParams(new Func2<String, String, Observable<BizApiResponse<IntResult>>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Observable<BizApiResponse<IntResult>> call(String fingerPrint, String uuid) {
                if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "85ee0b5820db0391fb5603588b8ead11", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
                    return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "85ee0b5820db0391fb5603588b8ead11", new Class[]{String.class, String.class}, Observable.class);
                } else {
                    // This is global singleton state, so the values written here stay in place for
                    // any other code that reads the account params.
                    BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                    accountParams.setFingerPrint(fingerPrint);
                    accountParams.setUuid(uuid);
                    return ApiHelper.getInstance().changePassword(pwdMap);
                }
            }
        }).subscribeOn(mSchedulerProvider.io()).observeOn(mSchedulerProvider.ui()).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2593d4f9fd2181f2a532ed4efd7ef724", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2593d4f9fd2181f2a532ed4efd7ef724", new Class[0], Void.TYPE);
                } else {
                    mView.showProgress(true);
                }
            }
        }).subscribe(new rx.functions.Action1<BizApiResponse<IntResult>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(BizApiResponse<IntResult> intResultResponse) {
                if (PatchProxy.isSupport(new Object[]{intResultResponse}, this, changeQuickRedirect, false, "63aaca5d92609a758880160ca7082af5", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{intResultResponse}, this, changeQuickRedirect, false, "63aaca5d92609a758880160ca7082af5", new Class[]{BizApiResponse.class}, Void.TYPE);
                    return;
                }
                mView.showProgress(false);
                // isSuccess separates a server-side rejection, which is passed to changeFailed
                // with the whole response, from a successful change.
                if (intResultResponse.isSuccess()) {
                    mView.changeSuccess();
                } else {
                    mView.changeFailed(intResultResponse);
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4a3a2a255bcd7dee32e988bfb64633fe", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4a3a2a255bcd7dee32e988bfb64633fe", new Class[]{Throwable.class}, Void.TYPE);
                } else {
                    // Thrown errors, such as network failures, only hide progress and show a
                    // generic toast; changeFailed is not called on this path.
                    mView.showProgress(false);
                    mView.showToast(R.string.network_unavailable_please_check);
                }
            }
        });

        // Without this, unSubscribe could not cancel the request, and a late result could still
        // reach a finished View.
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9d8ce06a2a85f26e7750a042c55dd3f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9d8ce06a2a85f26e7750a042c55dd3f", new Class[0], Void.TYPE);
        } else {
            // clear unsubscribes every pending request but keeps the composite usable, so
            // changePassword can still add new requests afterwards.
            mSubscriptions.clear();
        }
    }

}
