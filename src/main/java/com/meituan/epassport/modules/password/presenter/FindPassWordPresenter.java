/*
 * Drives a two-path password recovery for a view, by account or by phone. The account path runs
 * requestMaskMobile, sendSmsPassword, verifySmsPassword and then resetPasswordForAcc. The phone
 * path runs sendSmsCode, verifySmsCode (which then lists the accounts bound to the mobile) and
 * then resetPasswordForPhone. Each step fills a parameter map held in a field, calls ApiHelper on
 * the io scheduler and reports progress, results and errors to the view on the ui scheduler. The
 * mask-mobile and SMS-send requests handle a Yoda challenge by showing verification and re-sending
 * the same map with request_code and response_code added. Every subscription goes into one
 * CompositeSubscription that unSubscribe clears.
 */
package com.meituan.epassport.modules.password.presenter;

import com.google.gson.Gson;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizInitParams;
import com.meituan.epassport.core.error.YodaVerificationProvider;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.FindPasswordContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.base.utils.ObservableUtil;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action0;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FindPassWordPresenter implements FindPasswordContract.Presenter {

    /**
     * Receives every progress, result and error callback; all subscribers call it after
     * observeOn(ui).
     */
    private FindPasswordContract.View mView;
    private BaseSchedulerProvider mSchedulerProvider;
    /**
     * Collects every request subscription so unSubscribe can cancel them together; clear()
     * unsubscribes them but leaves the composite usable for later requests.
     */
    private CompositeSubscription mSubscriptions;

    /**
     * Parameters of the masked-mobile lookup, rebuilt on each requestMaskMobile call; stays null
     * until that call, and sendSmsPassword reads login and part_key from it.
     */
    private HashMap<String, String> mMaskMobileMap;
    /**
     * Parameters shared by the account-path SMS send and verify; the map is reused, so keys such
     * as request_code, response_code and sms_code stay in it from earlier calls.
     */
    private HashMap<String, String> mSmsPassword;
    /**
     * Parameters of the phone path; the same map is sent by sendSmsCode, verifySmsCode and
     * getAccountsByMobile.
     */
    private HashMap<String, String> mSmsCode;

    /**
     * Together with mLogin, identifies the account whose password resetPassword changes; set
     * through the setters or after verifySmsPassword succeeds.
     */
    private String mPartKey;
    private String mLogin;

    /**
     * Stored by sendSmsPassword so that its success handler, including one reached through a Yoda
     * retry, knows whether to move to the next page.
     */
    private boolean isAutoSendSms = false;

    public FindPassWordPresenter(FindPasswordContract.View view, BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void setLogin(String login) {
        mLogin = login;
    }

    @Override
    public void setPartKey(String partKey) {
        mPartKey = partKey;
    }

    /**
     * Replaces the map rather than updating it, so request_code and response_code from an earlier
     * verification are dropped. verify_event "10" marks the account path, the same value
     * resetPasswordForAcc sends.
     */
    @Override
    public void requestMaskMobile(String partKey, String login) {
        mMaskMobileMap = new HashMap<>();
        mMaskMobileMap.put("part_key", partKey);
        mMaskMobileMap.put("login", login);
        mMaskMobileMap.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mMaskMobileMap.put("captcha_v_token", "");
        mMaskMobileMap.put("verify_event", "10");
        // Split out so the Yoda callback can resend the stored map without rebuilding it.
        requestMaskMobileInternal();
    }

    private void requestMaskMobileInternal() {
        Subscription subscription = ObservableUtil
                .appendParams((fingerPrint, uuid) -> {
                    // Writes the fingerprint and uuid that appendParams supplies into the global
                    // account params before the request is built from mMaskMobileMap.
                    BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                    accountParams.setFingerPrint(fingerPrint);
                    accountParams.setUuid(uuid);
                    return ApiHelper.getInstance().getMaskMobileV2(mMaskMobileMap);
                })
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                // On a Yoda challenge, retry the request with the verification codes
                .onErrorResumeNext(e -> {
                    // Only a ServerException can lead to verification; any other error goes
                    // straight to the error subscriber. Progress is hidden first because the
                    // verification screen takes over.
                    if (e instanceof ServerException) {
                        mView.showProgress(false);
                        ServerException se = (ServerException) e;
                        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda(se);
                        if (builder.isNeedYoda()) {
                            // The callback adds the verification result to the shared map and
                            // calls the internal method again, which starts a new subscription.
                            // Control then falls through to return the original error, so the
                            // error subscriber still receives it.
                            builder.fun2((uuid, code) -> {
                                mMaskMobileMap.put("request_code", uuid);
                                mMaskMobileMap.put("response_code", code);
                                requestMaskMobileInternal();
                                return null;
                            });
                            YodaVerificationProvider.YodaMessage message = builder.build();
                            try {
                                YodaVerificationProvider.of(mView.getFragmentActivity(), message);
                            } catch (Exception e1) {
                                // If the verification screen cannot be opened, that exception
                                // replaces the server error.
                                return Observable.error(e1);
                            }
                        }
                    }
                    return Observable.error(e);
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(response -> {
                    mView.showProgress(false);
                    // Success only needs non-null data: the view gets the masked phone and moves
                    // to the next page. A null response or null data just leaves progress hidden.
                    if (response != null && response.getData() != null) {
                        mView.getMaskPhoneSuccess(response.getData());
                        mView.showNextPager();
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void sendSmsPassword(boolean isAutoSendSms) {
        // Requires a prior requestMaskMobile; without it the call returns silently and no SMS is
        // sent.
        if (mMaskMobileMap == null) {
            return;
        }
        this.isAutoSendSms = isAutoSendSms;
        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }
        mSmsPassword.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSmsPassword.put("verify_event", "10");
        // Login and part key are copied from the masked-mobile lookup, so the SMS targets the
        // account that was looked up.
        mSmsPassword.put("login", mMaskMobileMap.get("login"));
        mSmsPassword.put("part_key", mMaskMobileMap.get("part_key"));
        sendSmsPasswordInternal();
    }

    @Override
    public void sendSmsAccount(String partKey, String login) {
        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }
        mSmsPassword.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSmsPassword.put("verify_event", "10");
        mSmsPassword.put("login", login);
        mSmsPassword.put("part_key", partKey);
        sendSmsAccountInternal(partKey, login, true);
    }

    /**
     * showProgress is true on the first call and false on a Yoda retry, so doOnSubscribe does not
     * show the spinner again after verification.
     */
    private void sendSmsAccountInternal(String partKey, String login, boolean showProgress) {
        Subscription subscription = ApiHelper.getInstance().sendSmsForPasswordV2(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(e -> {
                    if (e instanceof ServerException) {
                        mView.showProgress(false);
                        ServerException se = (ServerException) e;
                        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda(se);
                        if (builder.isNeedYoda()) {
                            builder.fun2((uuid, code) -> {
                                mSmsPassword.put("request_code", uuid);
                                mSmsPassword.put("response_code", code);
                                sendSmsAccountInternal(partKey, login, false);
                                return null;
                            });
                            YodaVerificationProvider.YodaMessage message = builder.build();
                            try {
                                mView.showProgress(false);
                                YodaVerificationProvider.of(mView.getFragmentActivity(), message);
                            } catch (Exception e1) {
                                return Observable.error(e1);
                            }
                        }
                    }
                    return Observable.error(e);
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(showProgress))
                .subscribe(response -> {
                    mView.showProgress(false);
                    if (response != null && response.getData() != null) {
                        // result 1 means sent. The countdown starts, then requestMaskMobile runs,
                        // and that lookup moves the page itself when it succeeds.
                        if (response.getData().result == 1) {
                            mView.countdownSmsPassword();
                            requestMaskMobile(partKey, login);
                        }
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Unlike the account variant, this one shows progress on every subscribe, Yoda retries
     * included.
     */
    private void sendSmsPasswordInternal() {
        Subscription subscription = ApiHelper.getInstance().sendSmsForPasswordV2(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(e -> {
                    if (e instanceof ServerException) {
                        mView.showProgress(false);
                        ServerException se = (ServerException) e;
                        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda(se);
                        if (builder.isNeedYoda()) {
                            builder.fun2((uuid, code) -> {
                                mSmsPassword.put("request_code", uuid);
                                mSmsPassword.put("response_code", code);
                                sendSmsPasswordInternal();
                                return null;
                            });
                            YodaVerificationProvider.YodaMessage message = builder.build();
                            try {
                                mView.showProgress(false);
                                YodaVerificationProvider.of(mView.getFragmentActivity(), message);
                            } catch (Exception e1) {
                                return Observable.error(e1);
                            }
                        }
                    }
                    return Observable.error(e);
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(true))
                .subscribe(response -> {
                    mView.showProgress(false);
                    if (response != null && response.getData() != null) {
                        if (response.getData().result == 1) {
                            mView.countdownSmsPassword();
                            // The field is read when the response arrives, so a second
                            // sendSmsPassword call made before then decides whether the page
                            // advances.
                            if (isAutoSendSms) {
                                mView.showNextPager();
                            }
                        }
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void verifySmsPassword(String smsPassword) {
        // If no SMS was sent earlier in this presenter, the map is created here and the request
        // carries only sms_code.
        if (mSmsPassword == null) {
            mSmsPassword = new HashMap<>();
        }
        mSmsPassword.put("sms_code", smsPassword);

        // No Yoda handling here; every error goes straight to BizErrorHelper.
        Subscription subscription = ApiHelper.getInstance().verifySmsPassword(mSmsPassword)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                }).subscribe(new rx.functions.Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        mView.showProgress(false);
                        if (response != null && response.getData() != null) {
                            if (response.getData().result == 1) {
                                mView.showToast(R.string.biz_mobile_verify_success);
                                mView.showNextPager();
                                // Copies the verified login and part key into the fields that
                                // resetPassword reads, so a later resetPasswordForAcc targets this
                                // account.
                                mLogin = mSmsPassword.get("login");
                                mPartKey = mSmsPassword.get("part_key");
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void resetPasswordForAcc(String password) {
        // "10" matches the verify_event of the account-path requests.
        resetPassword(password, "10");
    }

    @Override
    public void resetPasswordForPhone(String password) {
        // "11" matches the verify_event set by sendSmsCode.
        resetPassword(password, "11");
    }

    @Override
    public void sendSmsCode(String mobileNum, String internationalCode) {
        if (mSmsCode == null) {
            mSmsCode = new HashMap<>();
        }
        // Sent under the key inter_code, while verifySmsCode writes intercode to the same map, so
        // after both calls it holds both keys.
        mSmsCode.put("verify_event", "11");
        mSmsCode.put("mobile", mobileNum);
        mSmsCode.put("inter_code", internationalCode);
        mSmsCode.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        sendSmsCodeInternal(true);
    }

    /**
     * Takes the same showProgress role as in sendSmsAccountInternal: false when re-run from the
     * Yoda callback.
     */
    private void sendSmsCodeInternal(boolean showProgress) {
        Subscription subscription = ObservableUtil
                .appendParams((fingerPrint, uuid) -> {
                    BizInitParams accountParams = AccountGlobal.INSTANCE.getAccountParams();
                    accountParams.setFingerPrint(fingerPrint);
                    accountParams.setUuid(uuid);
                    return ApiHelper.getInstance().sendSmsCodeV2(mSmsCode);
                })
                .compose(RxTransformer.handleResumeResult())
                .observeOn(mSchedulerProvider.ui())
                .onErrorResumeNext(e -> {
                    if (e instanceof ServerException) {
                        mView.showProgress(false);
                        ServerException se = (ServerException) e;
                        YodaVerificationProvider.YodaMessage.Builder builder = YodaVerificationProvider.isNeedYoda(se);
                        if (builder.isNeedYoda()) {
                            builder.fun2((uuid, code) -> {
                                mSmsCode.put("request_code", uuid);
                                mSmsCode.put("response_code", code);
                                sendSmsCodeInternal(false);
                                return null;
                            });
                            YodaVerificationProvider.YodaMessage message = builder.build();
                            try {
                                YodaVerificationProvider.of(mView.getFragmentActivity(), message);
                            } catch (Exception e1) {
                                return Observable.error(e1);
                            }
                        }
                    }
                    return Observable.error(e);
                })
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(() -> mView.showProgress(showProgress))
                .subscribe(response -> {
                    mView.showProgress(false);
                    if (response != null && response.getData() != null) {
                        // Success only starts the code countdown; the page stays until
                        // verifySmsCode succeeds.
                        if (response.getData().result == 1) {
                            mView.countdownSmsCode();
                        }
                    }
                }, throwable -> {
                    mView.showProgress(false);
                    BizErrorHelper.handleThrowable(mView, throwable);
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void verifySmsCode(String smsCode, String mobileNum, String internationalCode) {
        if (mSmsCode == null) {
            mSmsCode = new HashMap<>();
        }
        mSmsCode.put("mobile", mobileNum);
        mSmsCode.put("intercode", internationalCode);
        mSmsCode.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());
        mSmsCode.put("sms_code", smsCode);

        Subscription subscription = ApiHelper.getInstance().verifySmsCode(mSmsCode)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                }).subscribe(new rx.functions.Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        mView.showProgress(false);
                        if (response != null && response.getData() != null) {
                            if (response.getData().result == 1) {
                                mView.showToast(R.string.biz_mobile_verify_success);
                                getAccountsByMobile();
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unSubscribe() {
        // Cancels all pending requests. A Yoda callback that fires later still starts a new
        // request, because clear() leaves the composite open.
        mSubscriptions.clear();
    }

    private void resetPassword(String password, String type) {
        // A fresh map per call. login and part_key come from the fields and can be null if neither
        // the setters nor verifySmsPassword set them; HashMap accepts null values.
        final HashMap<String, String> map = new HashMap<>();
        map.put("newpassword", password);
        map.put("login", mLogin);
        map.put("part_key", mPartKey);
        map.put("verify_event", type);
        map.put("part_type", "" + AccountGlobal.INSTANCE.getAccountParams().getPartType());

        Subscription subscription = ApiHelper.getInstance().resetPassword(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                }).subscribe(new rx.functions.Action1<BizApiResponse<PhoneResult>>() {
                    @Override
                    public void call(BizApiResponse<PhoneResult> response) {
                        mView.showProgress(false);
                        if (response != null && response.getData() != null) {
                            // Only result 1 shows the finish dialog; any other result just hides
                            // progress.
                            if (response.getData().result == 1) {
                                mView.showFinishDialog();
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }

    private void getAccountsByMobile() {
        // Posts the whole phone-path map, including mobile, sms_code and any verification codes,
        // to list the accounts bound to that mobile.
        Subscription subscription = ApiHelper.getInstance().getListByMobile(mSmsCode)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showProgress(true);
                    }
                }).subscribe(new rx.functions.Action1<BizApiResponse<AccInfo>>() {
                    @Override
                    public void call(BizApiResponse<AccInfo> response) {
                        mView.showProgress(false);
                        // Logs the returned data as JSON before the checks below.
                        EpassportPrint.e("A.Sample", "list:" + new Gson().toJson(response.getData()));
                        // A non-null list counts as success even if it is empty. The view then
                        // moves to the next page, shows a toast and receives the account data, in
                        // that order.
                        if ((response.getData() != null && response.getData().getList() != null)) {
                            mView.showNextPager();
                            mView.showToast(R.string.biz_fetch_account_list_success);
                            mView.showAccountList(response.getData());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showProgress(false);
                        BizErrorHelper.handleThrowable(mView, throwable);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
