/*
 * Sends a change-password request to the manager API and reports the result to the view. At
 * construction it reads the stored business login name and that account's saved history entry, and
 * notes whether a password was stored. After a successful change, it overwrites the saved password
 * with the new one only in that case. Each request runs on an IO thread, delivers on the main
 * thread, and is kept in a CompositeSubscription that onDestroy cancels.
 */
package com.meituan.epassport.manage.modifypassword;

import android.text.TextUtils;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifyPasswordPresenter implements IEPassportModifyPasswordPresenter {
  public static ChangeQuickRedirect changeQuickRedirect;
  private IEPassportModifyPasswordView mModifyPasswordView;
  /**
   * True only when the history account for loginName holds a non-empty password. It is fixed at
   * construction, so a password saved later is not updated by this instance.
   */
  private boolean isRememberPw;
  private String loginName;
  private IManagerApi apiService;
  private CompositeSubscription mSubscription;


  /**
   * Uses the shared ManagerApiService instance; the two-argument constructor accepts any other
   * IManagerApi.
   */
  public EPassportModifyPasswordPresenter(IEPassportModifyPasswordView modifyPasswordView) {
    this(modifyPasswordView, ManagerApiService.getInstance());
    if (PatchProxy.isSupport(new Object[]{modifyPasswordView}, this, changeQuickRedirect, false, "98a91470fd5fc2cf143093190bf8df76", 6917529027641081856L)) {
      PatchProxy.accessDispatch(new Object[]{modifyPasswordView}, this, changeQuickRedirect, false, "98a91470fd5fc2cf143093190bf8df76");
      return;
    }
  }

  public EPassportModifyPasswordPresenter(IEPassportModifyPasswordView modifyPasswordView,
      IManagerApi apiService) {
    if (PatchProxy.isSupport(new Object[]{modifyPasswordView, apiService}, this, changeQuickRedirect, false, "fedaa3116f074365f2c6cc2b5358914b", 6917529027641081856L)) {
      PatchProxy.accessDispatch(new Object[]{modifyPasswordView, apiService}, this, changeQuickRedirect, false, "fedaa3116f074365f2c6cc2b5358914b");
      return;
    }
    mSubscription = new CompositeSubscription();
    mModifyPasswordView = modifyPasswordView;
    loginName = EPassportPersistUtil.getBizName();
    HistoryAccountInfo historyAccount = EPassportPersistUtil.getHistoryAccount(loginName);
    // A null account and a null or empty password both leave "", so isRememberPw is false in
    // either case.
    String password = "";
    if (historyAccount != null) {
      password = TextUtils.isEmpty(historyAccount.getPassword()) ? "" : historyAccount.getPassword();
    }
    isRememberPw = !TextUtils.isEmpty(password);
    this.apiService = apiService;
  }

  @Override
  public void changePassword(String oldPassword, String newPassword) {
    if (PatchProxy.isSupport(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "d36f684b008fd66eee4bbe7703e17707", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{oldPassword, newPassword}, this, changeQuickRedirect, false, "d36f684b008fd66eee4bbe7703e17707");
      return;
    }
    // resetPassword receives exactly these two keys, oldPassword and newPassword.
    HashMap<String, String> param = new HashMap<>();
    param.put("oldPassword", oldPassword);
    param.put("newPassword", newPassword);
    // Added to mSubscription so onDestroy can cancel it. Once the composite is unsubscribed,
    // RxJava unsubscribes anything added later right away.
    mSubscription.add(
        apiService.resetPassword(param)
            .compose(RxTransformer.handleResumeResult())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(mModifyPasswordView::showLoading)
            .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void onNext(EPassportApiResponse<NormalResponse> applyResultResponse) {
                if (PatchProxy.isSupport(new Object[]{applyResultResponse}, this, changeQuickRedirect, false, "9ff20587e1bda42795e5af49326b66be", 4611686018427387904L)) {
                  PatchProxy.accessDispatch(new Object[]{applyResultResponse}, this, changeQuickRedirect, false, "9ff20587e1bda42795e5af49326b66be");
                  return;
                }
                // Loading is hidden before the success callback, which may finish the activity.
                mModifyPasswordView.hideLoading();
                // Only an already remembered password is replaced, so the stored copy keeps
                // matching the server; accounts without a saved password stay without one.
                if (isRememberPw) {
                  EPassportPersistUtil.saveHistoryAccount(loginName, newPassword);
                }
                mModifyPasswordView.onModifyPasswordSuccess();
              }

              @Override
              public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "50bbac558e638bae1c7d3cced7538336", 4611686018427387904L)) {
                  PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "50bbac558e638bae1c7d3cced7538336");
                  return;
                }
                // Every error path hides loading first, then gives the raw throwable to the view,
                // which converts it.
                mModifyPasswordView.hideLoading();
                mModifyPasswordView.onModifyPasswordFailed(e);
              }
            }))
    );
  }

  /**
   * Does nothing on pause; requests keep running until onDestroy.
   */
  @Override
  public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "085155686d80fae9c80239444475b20c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "085155686d80fae9c80239444475b20c");
      return;
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5acf051dc2ea32c3055621484a678126", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5acf051dc2ea32c3055621484a678126");
      return;
    }
    // Cancels every request still in flight, so no onNext or onError reaches the view afterwards.
    mSubscription.unsubscribe();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
  }
}
