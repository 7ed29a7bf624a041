/*
 * Runs a mobile login request for a view owner and checks the returned user before reporting
 * success. execute starts a PassportObservableLoader built with this presenter as its callbacks;
 * getObservable supplies the request, whose fingerprint and uuid are written into the global
 * account params before the subclass's generateRequest builds the call. On the main thread, each
 * response passes a weak-password filter and then a sensitive-field filter, and a response either
 * filter holds back opens a dialog instead of reaching onNext. The dialog listeners made in the
 * constructor post success later, and every path to the owner goes through isAlive, which turns
 * false once onDestroy clears the owner.
 */
package com.meituan.epassport.core.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.SensetiveModifyFragment;
import com.meituan.epassport.component.WeakPasswordFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.IExecutor;
import com.meituan.epassport.core.PassportObservableLoader;
import com.meituan.epassport.base.ControllerPresenter;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.error.DialogFragmentProvider;
import com.meituan.epassport.core.error.ExceptionHandler;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Subclasses supply the request and the login input through initLoginInfo, generateRequest and
 * isNeedWeakPassWord; the rest of the request flow and the response checks are shared here.
 */
public abstract class AbsMobilePresenter
        implements IExecutor<MobileLoginInfo>, PassportObservableLoader.LoaderCallbacks<BizApiResponse<User>>, ControllerPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * View side that receives loading, success and failure calls; set to null by onDestroy, which
     * makes isAlive false.
     */
    private ViewControllerOwner<BizApiResponse<User>> owner;

    /**
     * Set by subclasses in initLoginInfo; never assigned in this class.
     */
    protected MobileLoginInfo loginInfo;

    //composite subscription, cleared in unSubscribe
    private CompositeSubscription mCompositeSubscription;

    /**
     * Created on the first execute and reused by every later call.
     */
    private PassportObservableLoader<BizApiResponse<User>> mLoader;
    /**
     * Extra request entries merged in by execute(Map); entries add up across calls, and a repeated
     * key keeps the latest value.
     */
    protected Map<String, String> mobileMap;

    public AbsMobilePresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the body below is skipped; the same check opens every method here.
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "3c7a13f74597331359c89ac518691036", 6917529027641081856L, new Class[]{ViewControllerOwner.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "3c7a13f74597331359c89ac518691036", new Class[]{ViewControllerOwner.class}, Void.TYPE);
            return;
        }
        mobileMap = new HashMap<>();
        this.owner = owner;
        mCompositeSubscription = new CompositeSubscription();
        // Runs when the weak-password dialog reports a changed user; that user still goes through
        // the sensitive-field check before success is posted.
        weakListener = new SimpleDialogFragment.DialogListener<User>() {

            @Override
            public void onChanged(User user) {
                if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "9440d72410bb21710da6af794f18a273", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "9440d72410bb21710da6af794f18a273", new Class[]{Object.class}, Void.TYPE);
                } else {
                    postSuccessIfNotSensitive(owner, user);
                }
            }
        };
        // Runs when the sensitive-field dialog reports a changed user; success is posted directly,
        // with no further checks.
        senseListener = new SimpleDialogFragment.DialogListener<User>() {

            @Override
            public void onChanged(User user) {
                if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "515b2997926698ff4ba770d339a4dfb3", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "515b2997926698ff4ba770d339a4dfb3", new Class[]{Object.class}, Void.TYPE);
                } else {
                    postSuccessIfAlive(owner, user);
                }
            }
        };
    }

    /**
     * init login information for {@link MobileLoginInfo}
     *
     * @param loginInfo {@link MobileLoginInfo}
     */
    public abstract void initLoginInfo(@NonNull MobileLoginInfo loginInfo);

    /**
     * 生成登录请求的{@link d}
     *
     * @return 登录态的接口
     */
    public abstract Observable<BizApiResponse<User>> generateRequest();

    /**
     * 是否需要弱密码检测
     *
     * @return
     */
    public abstract boolean isNeedWeakPassWord();

    @Override
    public void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f13cc8dfef71d728d52374b0d9f7da5f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f13cc8dfef71d728d52374b0d9f7da5f", new Class[0], Void.TYPE);
            return;
        }
        // Hides the loading state first, because clearing the subscriptions stops any onNext or
        // onFailed that would otherwise hide it.
        owner.dismissLoading();
        // clear unsubscribes the tracked subscriptions but leaves the composite open, so a later
        // execute can still add to it.
        mCompositeSubscription.clear();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d45260e2173be9821603630d93961f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d45260e2173be9821603630d93961f4", new Class[0], Void.TYPE);
            return;
        }
        // Once the owner is null, isAlive returns false and the callbacks that check it no longer
        // reach the view.
        owner = null;
    }

    @Override
    public boolean isAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47bc111ddecc9db2eabe992d7807e9eb", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47bc111ddecc9db2eabe992d7807e9eb", new Class[0], Boolean.TYPE);
        }
        return Utils.isAlive(owner);
    }

    @Override
    public Observable<BizApiResponse<User>> getObservable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edf7b90a0933a00cb92a6479fb8a25be", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edf7b90a0933a00cb92a6479fb8a25be", new Class[0], Observable.class);
        }
        // appendParams provides the fingerprint and uuid to execLogin; the result is composed with
        // handleResumeResult and moved to the main thread before the filters run, because they
        // show dialogs and hide loading.
        return ObservableUtil
                .appendParams(new Func2<String, String, Observable<BizApiResponse<User>>>() {
                    @Override
                    public Observable<BizApiResponse<User>> call(String fingerPrint, String uuid) {
                        return execLogin(fingerPrint, uuid);
                    }
                })
                .compose(RxTransformer.<User>handleResumeResult())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<BizApiResponse<User>, Boolean>() {
                    @Override
                    public Boolean call(BizApiResponse<User> userBizApiResponse) {
                        // Runs first, so a weak-password response is held here and only meets the
                        // sensitive check later, in postSuccessIfNotSensitive after its dialog
                        // reports back.
                        return filterWeakPassword(userBizApiResponse);
                    }
                })
                .filter(new Func1<BizApiResponse<User>, Boolean>() {
                    @Override
                    public Boolean call(BizApiResponse<User> userBizApiResponse) {
                        // A response dropped here never reaches onNext, so filterSensitiveWords
                        // hides the loading state itself.
                        return filterSensitiveWords(userBizApiResponse);
                    }
                });
    }

    final Observable<BizApiResponse<User>> execLogin(String fingerPrint, String uuid) {
        if (PatchProxy.isSupport(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "b54c6e85587944ae6643ee90ff9130ed", 4611686018427387904L, new Class[]{String.class, String.class}, Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{fingerPrint, uuid}, this, changeQuickRedirect, false, "b54c6e85587944ae6643ee90ff9130ed", new Class[]{String.class, String.class}, Observable.class);
        } else {
            // The global params are changed in place before generateRequest is called, so a
            // request built there sees this fingerprint and uuid.
            BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
            accountParams.setFingerPrint(fingerPrint);
            accountParams.setUuid(uuid);
            return generateRequest();
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fb510df21c5f9b92ae2efc0156af417", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fb510df21c5f9b92ae2efc0156af417", new Class[0], Void.TYPE);
            return;
        }
        // The loader is created once with this presenter as its callbacks and reused on later
        // calls.
        if (mLoader == null) {
            mLoader = PassportObservableLoader.newInstance(this);
        }
        Subscription subscription = mLoader.start();
        // start may return null; in that case nothing is tracked and unSubscribe has nothing of
        // this run to clear.
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 判断是否弱密码
     *
     * @param response
     * @return
     */
    final boolean filterWeakPassword(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "ab9db34a160c3c9e72ebcf0d81b310f4", 4611686018427387904L, new Class[]{BizApiResponse.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "ab9db34a160c3c9e72ebcf0d81b310f4", new Class[]{BizApiResponse.class}, Boolean.TYPE);
        }
        // Starts false, so with weak checks needed and the owner gone the response is dropped.
        boolean isValid = false;
        // Example: a subclass returning false here lets every response pass, weak or not, without
        // checking isAlive.
        if (!isNeedWeakPassWord()) {
            isValid = true;
        } else if (isAlive()) {
            // Only a successful response whose user is flagged weak is held; a failed or null
            // response passes on to the next filter.
            if (response != null && response.isSuccess() && response.getData().isWeakPassword()) {
                // The user is stored before the dialog opens, so the stored info is already saved
                // when the dialog takes over.
                StoreDelegate.saveUserInfo(owner.getActivity(), response.getData());
                try {
                    callChangeDialog();
                } catch (EpassportException e) {
                    // If the dialog cannot be shown, the response is let through rather than
                    // dropped, so login still finishes.
                    return true;
                }
                // The response is dropped here and onNext will not run, so loading must be hidden
                // in this branch.
                owner.dismissLoading();
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    private void callChangeDialog() throws EpassportException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7f250345cef0bdb0c1198592f4673ce", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7f250345cef0bdb0c1198592f4673ce", new Class[0], Void.TYPE);
            return;
        }
        // Opens the weak-password dialog with weakListener and no arguments; an EpassportException
        // from the provider reaches filterWeakPassword.
        DialogFragmentProvider.of(owner.getOwnerFragmentManager(), WeakPasswordFragment.class, weakListener, null);
    }

    /**
     * Nothing to do on completion: loading is hidden in onNext, onFailed or the filters.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(BizApiResponse<User> user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "ca90df76b1ffe40f9dbaecb1db5af7b4", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "ca90df76b1ffe40f9dbaecb1db5af7b4", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        // Loading is hidden before the success call, and neither runs once onDestroy has cleared
        // the owner.
        if (isAlive()) {
            owner.dismissLoading();
            owner.onPostSuccess(user);
        }
    }

    @Override
    public void onFailed(Throwable t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "ad929abae51a02a702e3e4de6147a53b", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "ad929abae51a02a702e3e4de6147a53b", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        if (isAlive()) {
            owner.dismissLoading();
            // showUserError turns the throwable into the EpassportException handed to
            // onPostFailure.
            EpassportException exception = ExceptionHandler.showUserError(owner, t);
            owner.onPostFailure(exception);
        }
    }

    @Override
    public void onSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "086904a039675de78d1b1632404efab9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "086904a039675de78d1b1632404efab9", new Class[0], Void.TYPE);
        } else {
            // Shows the loading state when the loader subscribes; onNext, onFailed, the filters
            // and unSubscribe hide it again.
            owner.showLoading();
        }
    }

    @Override
    public void execute(MobileLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "127783ae547465cc4527759882cf0dfe", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "127783ae547465cc4527759882cf0dfe", new Class[]{MobileLoginInfo.class}, Void.TYPE);
            return;
        }
        // Login input is set up before the request starts, so generateRequest can use it.
        initLoginInfo(loginInfo);
        execute();
    }

    @Override
    public void execute(Map<String, String> dataSource) {
        if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeQuickRedirect, false, "1b9250ff58da448a4858b5fa4b629079", 4611686018427387904L, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeQuickRedirect, false, "1b9250ff58da448a4858b5fa4b629079", new Class[]{Map.class}, Void.TYPE);
            return;
        }
        // A null or empty map skips both setup and merging, but the request still runs with
        // whatever loginInfo and mobileMap already hold.
        if (dataSource != null && !dataSource.isEmpty()) {
            // Passes the current loginInfo field, so subclasses see the input from their last
            // initLoginInfo call.
            initLoginInfo(loginInfo);
            mobileMap.putAll(dataSource);
        }
        execute();
    }


    /**
     * Returns true to let the response through and false to hold it; with the owner gone, every
     * response is held.
     */
    public boolean filterSensitiveWords(BizApiResponse<User> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "a0ed506381e61f932b4a572015c0fcdd", 4611686018427387904L, new Class[]{BizApiResponse.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "a0ed506381e61f932b4a572015c0fcdd", new Class[]{BizApiResponse.class}, Boolean.TYPE);
        }
        boolean isValid = false;
        if (!isAlive()) {
            return isValid;
        }
        // A null response or one without user data cannot be checked, so it passes.
        if (response == null) {
            isValid = true;
        } else {
            User user = response.getData();
            if (user == null) {
                isValid = true;
            } else {
                // Each flag counts only when it equals 1. Example: contact 0, login 1, name 0
                // holds the response and opens the dialog; all three at 0 pass it.
                if (user.getContactSensitive() == 1 || user.getLoginSensitive() == 1 || user.getNameSensitive() == 1) {
                    StoreDelegate.saveUserInfo(owner.getActivity(), response.getData());
                    showChangeSensitiveDialog(user);
                    // The held response never reaches onNext, so loading is hidden here.
                    owner.dismissLoading();
                } else {
                    isValid = true;
                }
            }

        }
        return isValid;
    }

    public void showChangeSensitiveDialog(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "698c6504048c28e6c8af56bfd20eef81", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "698c6504048c28e6c8af56bfd20eef81", new Class[]{User.class}, Void.TYPE);
            return;
        }
        Bundle bundle = new Bundle();
        // The user goes in the bundle under the key "user", for the dialog fragment to read.
        bundle.putSerializable("user", user);
        try {
            DialogFragmentProvider.of(owner.getOwnerFragmentManager(), SensetiveModifyFragment.class, senseListener, bundle);
        } catch (EpassportException e) {
            // Failure to open the dialog is only printed, so the held response ends with no
            // success or failure call to the owner.
            e.printStackTrace();
        }
    }

    /**
     * Called from the weak-password dialog. The changed user is wrapped in a new response with
     * null as its second argument and run through filterSensitiveWords again, so a flagged user
     * opens the sensitive dialog instead of posting success.
     */
    final void postSuccessIfNotSensitive(ViewControllerOwner owner, User user) {
        if (PatchProxy.isSupport(new Object[]{owner, user}, this, changeQuickRedirect, false, "1540d876a6440877e22d3a7643de66d0", 4611686018427387904L, new Class[]{ViewControllerOwner.class, User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner, user}, this, changeQuickRedirect, false, "1540d876a6440877e22d3a7643de66d0", new Class[]{ViewControllerOwner.class, User.class}, Void.TYPE);
            return;
        }
        // A wrapped response with null data passes filterSensitiveWords, which checks only for a
        // null user and not for success.
        BizApiResponse<User> userApiResponse = new BizApiResponse<>(user, null);
        if (filterSensitiveWords(userApiResponse)) {
            owner.onPostSuccess(userApiResponse);
        }
    }

    /**
     * Called from the sensitive-field dialog; success is posted without filtering again.
     */
    final void postSuccessIfAlive(ViewControllerOwner owner, User user) {
        if (PatchProxy.isSupport(new Object[]{owner, user}, this, changeQuickRedirect, false, "6fcf6600ac8a39f5df7d8d529ec8f3bd", 4611686018427387904L, new Class[]{ViewControllerOwner.class, User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner, user}, this, changeQuickRedirect, false, "6fcf6600ac8a39f5df7d8d529ec8f3bd", new Class[]{ViewControllerOwner.class, User.class}, Void.TYPE);
            return;
        }
        BizApiResponse<User> userApiResponse = new BizApiResponse<>(user, null);
        // isAlive checks the field, so once onDestroy has run nothing is posted, although the call
        // goes to the owner passed in.
        if (isAlive()) {
            owner.onPostSuccess(userApiResponse);
        }
    }


    /**
     * Made in the constructor and passed to the weak-password dialog; it forwards the changed user
     * to postSuccessIfNotSensitive.
     */
    private SimpleDialogFragment.DialogListener<User> weakListener;

    /**
     * Made in the constructor and passed to the sensitive-field dialog; it forwards the changed
     * user to postSuccessIfAlive.
     */
    private SimpleDialogFragment.DialogListener<User> senseListener;
}
