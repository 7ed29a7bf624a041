/*
 * Drives a sub-account edit screen: it loads one sub-account's details and sends changes to its
 * name, password, phone or login, reporting loading state and outcomes to the view. Each public
 * edit method builds a string map holding the sub-account id and the current login token, then
 * passes it to the package-level modifySubAccount(Map). That method runs the request on an io
 * thread and delivers results on the main thread. A failed modify is handed to
 * ErrorTransform.onErrorYodaVerification with the same map, and its retry callback re-enters
 * modifySubAccount(Map) with the map it supplies. All requests share one CompositeSubscription
 * that onDestroy unsubscribes.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.libcore.modules.base.ErrorTransform;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EPassportModifySubAccountPresenter implements IEPassportModifySubAccountPresenter {

    /**
     * Set once by the constructor; every request and callback below dereferences it, so a null
     * view fails on the first call.
     */
    private IEPassportModifySubAccountView mModifySubAccountView = null;

    /**
     * Collects every request started here so onDestroy can cancel them together; in RxJava 1,
     * anything added after unsubscribe is cancelled at once.
     */
    private CompositeSubscription mSubscription;

    public EPassportModifySubAccountPresenter(IEPassportModifySubAccountView modifySubAccountView) {
        mSubscription = new CompositeSubscription();
        mModifySubAccountView = modifySubAccountView;
    }

    /**
     * Takes the token explicitly; showLoading is paired with hideLoading in both the success and
     * the error callback, so the spinner clears either way.
     */
    public void querySubAccountInfo(String token, String subAccountUserId) {
        mModifySubAccountView.showLoading();

        // subscribeOn moves the network call off the main thread, and observeOn returns delivery
        // to it so the view callbacks may touch the UI.
        mSubscription.add(ApiHelper.getInstance().querySubAccInfo(token, subAccountUserId)
                .compose(RxTransformer.<SubAccountBean.BizAcctInfoTOBean>handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BizApiResponse<SubAccountBean.BizAcctInfoTOBean>>() {
                    @Override
                    public void call(BizApiResponse<SubAccountBean.BizAcctInfoTOBean> bizApiResponse) {
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onQuerySubAccInfoSuccess(bizApiResponse.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onQuerySubAccInfoFailed(throwable);
                    }
                }));
    }

    @Override
    public void querySubAccountInfo(String subAccountUserId) {
        // The token is read fresh from the SDK on every call, using the view's activity.
        String token = EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity());
        querySubAccountInfo(token, subAccountUserId);
    }

    @Override
    public void modifySubAccountName(String subAccountId, String newName) {
        Map<String, String> modifyParamMap = new HashMap<>();
        modifyParamMap.put("id", subAccountId);
        modifyParamMap.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));
        modifyParamMap.put("name", newName);

        modifySubAccount(modifyParamMap);
    }

    @Override
    public void modifySubAccountPassword(String subAccountId, String newPassword) {
        Map<String, String> modifyParamMap = new HashMap<>();
        modifyParamMap.put("id", subAccountId);
        modifyParamMap.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));
        modifyParamMap.put("password", newPassword);

        modifySubAccount(modifyParamMap);
    }

    @Override
    public void modifySubAccountPhone(String subAccountId, int newInterPhoneCode, String newPhoneNumber) {
        Map<String, String> modifyParamMap = new HashMap<>();
        modifyParamMap.put("id", subAccountId);
        modifyParamMap.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));
        // The code is sent as its decimal text, so 86 becomes "86".
        modifyParamMap.put("interCode", String.valueOf(newInterPhoneCode));
        modifyParamMap.put("mobile", newPhoneNumber);

        modifySubAccount(modifyParamMap);
    }

    @Override
    public void modifySubAccount(String subAccId, String newName, String newPassword,
                                 int newInterPhoneCode, String newPhoneNumber) {
        Map<String, String> modifyParamMap = new HashMap<>();
        modifyParamMap.put("id", subAccId);
        modifyParamMap.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));

        // Null or empty values are left out of the map, so only fields being changed are sent;
        // name "" with password "abc" sends just id, login_token and password.
        if (!TextUtils.isEmpty(newName)) {
            modifyParamMap.put("name", newName);
        }

        if (!TextUtils.isEmpty(newPassword)) {
            modifyParamMap.put("password", newPassword);
        }

        // The phone pair is sent only together: a code of 0 or an empty number drops both keys, so
        // (86, "") changes no phone.
        if (newInterPhoneCode != 0 && !TextUtils.isEmpty(newPhoneNumber)) {
            modifyParamMap.put("interCode", String.valueOf(newInterPhoneCode));
            modifyParamMap.put("mobile", newPhoneNumber);
        }

        modifySubAccount(modifyParamMap);
    }

    /**
     * Same as the five-argument overload, plus an optional login entry under the same empty-value
     * rule.
     */
    @Override
    public void modifySubAccount(String subAccId, String newLogin, String newName, String newPassword,
                                 int newInterPhoneCode, String newPhoneNumber) {
        Map<String, String> modifyParamMap = new HashMap<>();
        modifyParamMap.put("id", subAccId);
        modifyParamMap.put("login_token", EPassportSDK.getInstance().getToken(mModifySubAccountView.getFragmentActivity()));

        if (!TextUtils.isEmpty(newLogin)) {
            modifyParamMap.put("login", newLogin);
        }

        if (!TextUtils.isEmpty(newName)) {
            modifyParamMap.put("name", newName);
        }

        if (!TextUtils.isEmpty(newPassword)) {
            modifyParamMap.put("password", newPassword);
        }

        if (newInterPhoneCode != 0 && !TextUtils.isEmpty(newPhoneNumber)) {
            modifyParamMap.put("interCode", String.valueOf(newInterPhoneCode));
            modifyParamMap.put("mobile", newPhoneNumber);
        }

        modifySubAccount(modifyParamMap);
    }

    /**
     * Shared sink for every edit method and for verification retries; each call shows loading and
     * adds its own subscription.
     */
    final void modifySubAccount(final Map<String, String> modifyParamMap) {
        mModifySubAccountView.showLoading();

        mSubscription.add(ApiHelper.getInstance().modifySub(modifyParamMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends BizApiResponse<IntResult>>>() {
                    @Override
                    public Observable<? extends BizApiResponse<IntResult>> call(Throwable throwable) {
                        mModifySubAccountView.hideLoading();
                        // The observable returned here replaces the failed stream, so its items or
                        // errors reach the subscribers below; the callback starts a separate
                        // request with the map it receives.
                        return ErrorTransform.onErrorYodaVerification(mModifySubAccountView.getFragmentActivity(),
                                throwable, modifyParamMap, new Action1<Map<String, String>>() {
                                    @Override
                                    public void call(Map<String, String> data) {
                                        modifySubAccount(data);
                                    }
                                });
                    }
                })
                .subscribe(new Action1<BizApiResponse<IntResult>>() {
                    // Any successful response counts as success; the IntResult body is not read.
                    @Override
                    public void call(BizApiResponse<IntResult> modifySubAccResult) {
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onModifySubAccSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when the request fails and the replacement stream from
                        // verification also ends in error.
                        mModifySubAccountView.hideLoading();
                        mModifySubAccountView.onModifySubAccFailed(throwable);
                    }
                }));
    }

    /**
     * No-op: pausing or hiding the screen leaves requests running; only onDestroy cancels them.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onDestroy() {
        // Cancels all pending query and modify requests so no callback reaches a destroyed view.
        mSubscription.unsubscribe();
    }
}
