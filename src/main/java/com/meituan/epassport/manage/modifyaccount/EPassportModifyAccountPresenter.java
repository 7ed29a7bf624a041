/*
 * Carries out a login-name change. changeAccount sends the new name under the key newLogin through
 * IManagerApi.resetLoginName, moves the locally stored history and related-account entries from
 * the old name to the new one, and reports success or failure to the view on the main thread. The
 * old name is read once, at construction. Each request subscription goes into one
 * CompositeSubscription, which onDestroy unsubscribes. showLoading is called on the view before
 * each request, and hideLoading before each outcome callback.
 */
package com.meituan.epassport.manage.modifyaccount;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifyAccountPresenter implements IEPassportModifyPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects request subscriptions so onDestroy can cancel them all at once; once unsubscribed,
     * a CompositeSubscription also unsubscribes anything added to it later.
     */
    private CompositeSubscription mSubscription;
    private IEPassportModifyAccountView mModifyAccountView;
    /**
     * Snapshot of the stored login, taken in the constructor; the filter step moves the entries
     * keyed by this name.
     */
    private String originalLogin;
    private IManagerApi apiService;

    /**
     * Takes any IManagerApi, so another implementation can be supplied in place of the shared
     * instance the one-argument constructor uses.
     */
    public EPassportModifyAccountPresenter(IEPassportModifyAccountView view, IManagerApi iManagerApi) {
        if (PatchProxy.isSupport(new Object[]{view, iManagerApi}, this, changeQuickRedirect, false, "eee8f996c6d818745dd9977b53978acd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view, iManagerApi}, this, changeQuickRedirect, false, "eee8f996c6d818745dd9977b53978acd");
            return;
        }
        this.mSubscription = new CompositeSubscription();
        this.mModifyAccountView = view;
        originalLogin = EPassportPersistUtil.getLogin();
        apiService = iManagerApi;
    }

    public EPassportModifyAccountPresenter(IEPassportModifyAccountView view) {
        // Delegates with the shared ManagerApiService instance.
        this(view, ManagerApiService.getInstance());
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "74a21f8cdff3c71e51b5d309eaf4a247", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "74a21f8cdff3c71e51b5d309eaf4a247");
            return;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f2bb0d2d38802e8c34ddb45992a09e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f2bb0d2d38802e8c34ddb45992a09e5");
            return;
        }
        // Cancels any pending request, so the view callbacks below no longer fire.
        this.mSubscription.unsubscribe();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c333f933a322d5604b5f2ba9a7cc11d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c333f933a322d5604b5f2ba9a7cc11d0");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void changeAccount(String newLoginName) {
        if (PatchProxy.isSupport(new Object[]{newLoginName}, this, changeQuickRedirect, false, "0f3313079e34d9a0ef4f2aedad1e5f57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newLoginName}, this, changeQuickRedirect, false, "0f3313079e34d9a0ef4f2aedad1e5f57");
            return;
        }
        Map params = new HashMap<>();
        // The new name goes under the key newLogin; for the input shop02 the request map is
        // {newLogin=shop02}.
        params.put("newLogin", newLoginName);
        mModifyAccountView.showLoading();
        // handleResumeResult is applied before the filter, so the store is rewritten only for the
        // responses it lets through.
        mSubscription.add(apiService.resetLoginName(params).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io())
                .filter(response -> {
                    if (PatchProxy.isSupport(new Object[]{newLoginName, response}, this, changeQuickRedirect, false, "72e563e4128920bee01ef0b033f86d7c", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{newLoginName, response}, this, changeQuickRedirect, false, "72e563e4128920bee01ef0b033f86d7c");
                    }
                    // Move the stored history and related account entries over to the new login name
                    EPassportPersistUtil.setAccountName(newLoginName);
                    // The saved password carries over: the old entry is removed and a new one is
                    // saved under the new name; if no entry exists, nothing changes.
                    HistoryAccountInfo accountInfo = EPassportPersistUtil.getHistoryAccount(originalLogin);
                    if (accountInfo != null) {
                        EPassportPersistUtil.removeHistoryAccount(originalLogin);
                        EPassportPersistUtil.saveHistoryAccount(newLoginName, accountInfo.getPassword());
                    }
                    // The related account keeps every field except login, which is set to the new
                    // name before the account is saved again.
                    User relatedAccount = EPassportPersistUtil.getRelatedAccount(originalLogin);
                    if (relatedAccount != null) {
                        EPassportPersistUtil.removeRelatedAccount(originalLogin);
                        relatedAccount.setLogin(newLoginName);
                        EPassportPersistUtil.saveRelatedAccount(relatedAccount);
                    }
                    // Always true, so no response is dropped; the step runs the store updates
                    // ahead of observeOn, before the view hears of success.
                    return true;
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "af47df346eb95bb32c60d8e38b955b81", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "af47df346eb95bb32c60d8e38b955b81");
                            return;
                        }
                        // Loading is hidden before changeSuccess, which may finish the activity.
                        mModifyAccountView.hideLoading();
                        mModifyAccountView.changeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "b88091f668e49053018fbfdfc942a140", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "b88091f668e49053018fbfdfc942a140");
                            return;
                        }
                        // Same order on failure; the view maps e to a message it can display.
                        mModifyAccountView.hideLoading();
                        mModifyAccountView.changeFailed(e);
                    }
                })));
    }
}
