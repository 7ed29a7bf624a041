/*
 * Drives a login screen through account-password login, SMS-code mobile login, sending SMS or
 * voice codes, and optionally binding a WeChat code once login succeeds. Each public entry point
 * first checks that the view's activity is still alive, then builds a POST map and hands it to a
 * private method that runs one RxJava request. Each request runs on the IO scheduler and delivers
 * results on the main thread. When a request fails, the presenter can route it through a
 * verification step that re-runs the same private method with a new map. The bind-WeChat flag and
 * code are fields set by the entry points and read later, when the login response arrives. Every
 * subscription goes into one composite, which onDestroy clears.
 */
package com.meituan.epassport.base.login;

import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.AccountInfoNew;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.login.model.SmsInfo;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.IThirdPartyInterface;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the login presenter contract. It holds a required view, the API service and an
 * optional third-party interface that it uses only for WeChat binding.
 */
public class EPassportLoginPresenter implements IEPassportLoginPresenter {

    /**
     * Collects every in-flight request so that onDestroy can unsubscribe them together. Retries
     * and WeChat binds are added here too.
     */
    private CompositeSubscription mCompositeSubscription;
    private IEPassportLoginView loginView;
    private IEpassportBaseApi apiService;
    private IThirdPartyInterface iThirdPartyInterface;
    /**
     * Set to true by the BindWX entry points and to false by the plain login entry points. It is
     * read asynchronously in onNext, so it reflects whichever entry point ran most recently before
     * the response arrived.
     */
    private boolean isBindWx;
    /**
     * Holds the WeChat code from the last BindWX call. The plain login paths never reset it, so it
     * only takes effect while isBindWx is true.
     */
    private String wxCode;

    public EPassportLoginPresenter(IEPassportLoginView view) {
        // The third-party interface is passed only when ThirdPartyHelper says third-party login is
        // shown. Otherwise it is null, and bindWX then returns without doing anything.
        this(view, EpassportBaseApiService.getInstance(), ThirdPartyHelper.getShowThirdParty() ? ThirdPartyHelper.getThirdPartyInterface() : null);
    }

    public EPassportLoginPresenter(IEPassportLoginView loginView, IEpassportBaseApi apiService, IThirdPartyInterface iThirdPartyInterface) {
        super();
        mCompositeSubscription = new CompositeSubscription();
        // The view is mandatory because every method dereferences it without a check. A null view
        // fails here instead of failing later on a background callback.
        if (loginView != null) {
            this.loginView = loginView;
        } else {
            throw new NullPointerException("IEPassportLoginView is null");
        }
        this.apiService = apiService;
        this.iThirdPartyInterface = iThirdPartyInterface;

    }

    @Override
    public void accountLogin(String name, String password, boolean isRememberPassword) {
        accountLogin(new AccountInfoNew(name, password, isRememberPassword));
    }

    @Override
    public void accountLogin(String name, String password, boolean isRememberPassword, int countryCode) {
        accountLogin(new AccountInfoNew(name, password, isRememberPassword, countryCode));
    }

    /**
     * The lifecycle check comes before the flag reset, so a call against a finished activity
     * leaves isBindWx untouched. The WeChat path skips this method and calls the two-argument
     * overload directly, which keeps its isBindWx=true.
     */
    private void accountLogin(AccountInfoNew ain) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        isBindWx = false;
        if (null == ain) {
            return;
        }
        accountLogin(ain, ain.createPostMap());
    }

    /**
     * Shared by plain and WeChat account login and by verification retries. Each retry calls this
     * method again with the returned map, which shows the loading view again and adds a new
     * subscription. The 1 passed to the LogUtils calls tags this flow as account login; mobile
     * login uses 2.
     */
    private void accountLogin(final AccountInfoNew info, final Map<String, String> map) {
        LogUtils.loginStart(1);
        loginView.showLoading();
        mCompositeSubscription.add(apiService.accountLogin(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.map())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    loginView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(loginView.getFragmentActivity(), throwable, map, retryMap -> accountLogin(info, retryMap));

                })
                .filter(response -> RxTransformer.filterWeakPassword(loginView, response, loginView::onLoginSuccess))
                //敏感词账号 强制换绑
                .filter(response -> RxTransformer.filterSensitiveWords(loginView, response, loginView::onLoginSuccess))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<TokenBaseModel>>() {

                    @Override
                    public void onNext(EPassportApiResponse<TokenBaseModel> response) {

                        LogUtils.loginSuccess(1);
                        loginView.hideLoading();
                        // The token and need-change data are optional. WeChat binding and the
                        // bind-phone prompt only happen when an access token is present, but the
                        // account is still stored and success is still reported.
                        if (response.getData() != null && response.getData().getAccessToken() != null) {

                            String accessToken = response.getData().getAccessToken().getAccessToken();
                            if (isBindWx) {
                                bindWX(accessToken);
                            }
                            if (response.getData().getNeedChange() != null && response.getData().getNeedChange().isNeedBindMobile()) {
                                // This is not a terminal branch. onLoginSuccess still runs below,
                                // so the view receives both callbacks, bind-phone first.
                                loginView.onNeedBindPhone(info, accessToken);
                            }
                        }
                        // Runs even when getData() is null, because it sits outside the null check
                        // above.
                        EPassportPersistUtil.setAccount(response.getData());
                        //保存 用户名和密码
                        if (info.isRememberPassword()) {
                            EPassportPersistUtil.saveHistoryAccount(info.getLogin(), info.getPassword());
                        } else {
                            EPassportPersistUtil.removeHistoryAccount(info.getLogin());
                        }
                        loginView.onLoginSuccess(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.loginFailed(1, e);
                        loginView.hideLoading();
                        loginView.onLoginFailed(e);
                    }
                })));
    }

    @Override
    public void mobileLogin(int mobileId, String mobile, String code) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        isBindWx = false;
        mobileLogin(new MobileInfoNew(mobileId, mobile, code).createPostMap());
    }

    @Override
    public void mobileLogin(int countryCode, String mobile, String code, String token) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        isBindWx = false;
        mobileLogin(new MobileInfoNew(countryCode, mobile, code, token, false).createPostMap());
    }

    /**
     * The mobile counterpart of the account pipeline. It applies only the mobile sensitive-words
     * filter, with no weak-password filter, and verification retries re-enter this method with the
     * new map.
     */
    private void mobileLogin(Map<String, String> postMap) {
        LogUtils.loginStart(2);
        loginView.showLoading();
        mCompositeSubscription.add(apiService.mobileLogin(postMap)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .map(TokenMapper.map())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    loginView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(loginView.getFragmentActivity(), throwable, postMap, postMap1 -> mobileLogin(postMap1));
                })
                //敏感词账号 强制换绑
                .filter(response -> RxTransformer.mobilefilterSensitiveWords(loginView, response, loginView::onLoginSuccess))
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<MobileSwitchResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<MobileSwitchResponse> response) {
                        // Unlike account login, there is no bind-phone prompt and no
                        // remembered-credentials handling, because the user has just proven
                        // ownership of the mobile number.
                        LogUtils.loginSuccess(2);
                        loginView.hideLoading();
                        if (response.getData() != null && response.getData().getAccessToken() != null) {
                            String accessToken = response.getData().getAccessToken().getAccessToken();
                            if (isBindWx) {
                                bindWX(accessToken);
                            }
                        }
                        EPassportPersistUtil.setAccount(response.getData());
                        loginView.onLoginSuccess(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.loginFailed(2, e);
                        loginView.hideLoading();
                        // Two server codes get extra handling before the generic failure callback,
                        // which still always runs. For example, code 1046 with
                        // MobileSwitchResponse data triggers onNeedChooseAccount and then
                        // onLoginFailed, and code 1004 triggers accountNotExisted and then
                        // onLoginFailed.
                        if (e instanceof ServerException) {
                            ServerException serverException = ((ServerException) e);
                            if (serverException.code == 1046 && serverException.getExceptionData() instanceof MobileSwitchResponse) {
                                // The MobileInfoNew is rebuilt from the posted map. isBindWx and
                                // wxCode are passed along so that an account chosen later can
                                // continue the WeChat binding.
                                loginView.onNeedChooseAccount(new MobileInfoNew(postMap), (MobileSwitchResponse) serverException.getExceptionData(), isBindWx, wxCode);
                            } else if (serverException.code == 1004) {
                                //手机号不存在
                                loginView.accountNotExisted(serverException.getMessage());
                            }
                        }
                        loginView.onLoginFailed(e);
                    }
                })));
    }

    @Override
    public void accountLoginAndBindWX(String name, String password, boolean isRememberPassword, String wxCode) {
        accountWxLogin(new AccountInfoNew(name, password, isRememberPassword), wxCode);
    }

    @Override
    public void accountLoginAndBindWX(String name, String password, boolean isRememberPassword, int countryCode, String wxCode) {
        accountWxLogin(new AccountInfoNew(name, password, isRememberPassword, countryCode), wxCode);
    }

    /**
     * The code and flag are stored before the null check, so a null AccountInfoNew still leaves
     * them set for the next mobile login response.
     */
    private void accountWxLogin(AccountInfoNew ain, String wxCode) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        this.wxCode = wxCode;
        isBindWx = true;
        if (null == ain) {
            return;
        }
        accountLogin(ain, ain.createPostMap());
    }

    @Override
    public void mobileLoginAndBindWX(int countryCode, String mobile, String code, String wxCode) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        this.wxCode = wxCode;
        isBindWx = true;
        // Uses the three-argument MobileInfoNew constructor, unlike the plain
        // mobileLogin(countryCode, ...) overload, which takes a token.
        mobileLogin(new MobileInfoNew(countryCode, mobile, code).createPostMap());
    }

    @Override
    public void mobileLoginAndBindWX(int countryCode, String mobile, String code, String token, String wxCode) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        this.wxCode = wxCode;
        isBindWx = true;
        mobileLogin(new MobileInfoNew(countryCode, mobile, code, token, false).createPostMap());
    }

    /**
     * Called from the login onNext only when isBindWx is true and an access token exists. It
     * silently does nothing if the activity is gone, the code is empty or no third-party interface
     * was supplied.
     */
    private void bindWX(String accessToken) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        if (TextUtils.isEmpty(wxCode)) {
            return;
        }
        if (iThirdPartyInterface == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("code", wxCode);
        // The appid is read from the manifest through the view's activity, and the category is
        // fixed to the WeChat mobile-app value.
        map.put("appid", EPManifestUtil.getWeiXinAppKey(loginView.getFragmentActivity()));
        map.put("thirdCategory", "WECHAT_MOBILE_APP");
        // No loading indicator is shown here and there is no verification retry. The outcome goes
        // only to onWxBindSuccess or onWxBindFail, independently of the login success that has
        // already been reported.
        mCompositeSubscription.add(iThirdPartyInterface.bindWX(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        loginView.onWxBindSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginView.onWxBindFail(e);
                    }
                })));
    }

    @Override
    public void sendSmsCode(int countryCode, String mobile) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        // SmsInfo builds the request body from country code and mobile. The voice-code path builds
        // the same map and sends it to a different endpoint.
        sendSmsCode(SmsInfo
                .createInfo(countryCode, mobile)
                .createPostMap());
    }

    @Override
    public void sendVoiceCode(int countryCode, String mobile) {
        if (LifecycleUtils.isActivityFinish(loginView.getFragmentActivity())) {
            return;
        }
        sendVoiceCode(SmsInfo
                .createInfo(countryCode, mobile)
                .createPostMap());
    }

    /**
     * On a verification error, the retry calls this method again with the new map, so the loading
     * view is shown once more.
     */
    private void sendSmsCode(Map<String, String> map) {
        loginView.showLoading();
        mCompositeSubscription.add(apiService.sendLoginSmsCode(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    loginView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(loginView.getFragmentActivity(), throwable, map, maps -> sendSmsCode(maps));
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        LogUtils.sendSmsSuccess();
                        loginView.hideLoading();
                        loginView.onSendSmsSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.sendSmsFailed(e);
                        loginView.hideLoading();
                        loginView.onSendSmsFailed(e);
                    }
                })));
    }


    /**
     * The same flow as sendSmsCode against the voice-code endpoint. It reports through the same
     * onSendSmsSuccess and onSendSmsFailed callbacks but makes no LogUtils calls.
     */
    private void sendVoiceCode(Map<String, String> map) {
        loginView.showLoading();
        mCompositeSubscription.add(apiService.sendLoginVoiceCode(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    loginView.hideLoading();
                    return VerifyTransform.onErrorYodaVerification(loginView.getFragmentActivity(), throwable, map, maps -> sendVoiceCode(maps));
                })
                .subscribe(new SelfSafeSubscriber<>(new AbstractSubscriber<EPassportApiResponse<NormalResponse>>() {

                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> response) {
                        loginView.hideLoading();
                        loginView.onSendSmsSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginView.hideLoading();
                        loginView.onSendSmsFailed(e);
                    }
                })));
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
    }

    /**
     * CompositeSubscription.clear unsubscribes every pending request, so no view callback fires
     * after destruction. Unlike unsubscribe, it leaves the composite usable, so later additions
     * still run.
     */
    @Override
    public void onDestroy() {
        mCompositeSubscription.clear();
    }


}
