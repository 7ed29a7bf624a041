/*
 * Drives a phone-number login-or-sign-up screen: it requests SMS or voice codes, then either logs
 * the number in or registers it, optionally binds a WeChat code afterwards, and reports each
 * outcome to the view it was built with. The code-sending success handlers record which number the
 * code went to and whether the server reports an existing account. loginOrSignUp later reads that
 * shared state to choose a login request, a sign-up request, or a toast asking for a code, so a
 * send must succeed before a submit reaches the server. Every request is an Rx chain held in one
 * CompositeSubscription, which onDestroy clears. Each method first asks PatchProxy.isSupport about
 * the call and, when it answers true, hands the call to PatchProxy.accessDispatch instead of
 * running its own body.
 */
package com.meituan.epassport.base.loginandsignup;

import android.text.TextUtils;

import com.meituan.epassport.base.VerifyTransform;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.login.model.SmsInfo;
import com.meituan.epassport.base.network.EpassportBaseApiService;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.thirdparty.EPManifestUtil;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Results go back only through loginOrSignupView callbacks, and every chain switches to
 * AndroidSchedulers.mainThread before its handlers run, so those callbacks happen on the main
 * thread.
 */
public class EPassportLoginOrSignUpPresenter implements IEPassportLoginOrSignUpPresenter {
    /**
     * Static and passed to every PatchProxy.isSupport and accessDispatch call in this class; when
     * isSupport returns false, the method's own body in the else branch runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the normal constructor branch and never replaced; every request method adds
     * to it without a null check, so that constructor branch must have run before any request is
     * made.
     */
    private CompositeSubscription mCompositeSubscription;
    private IEPassportLoginOrSignUpView loginOrSignupView;

    /**
     * Number of the last successful code send (read from the request map's "mobile" entry), or the
     * first submitted number if no send has succeeded; loginOrSignUp compares each submit against
     * it to detect a changed number.
     */
    private String mobileCache;
    /**
     * The three values existType can hold. NO_VERIFY_CODE is 0, the default of an int field, so a
     * new presenter starts in that state and a submit before any successful send only shows the
     * toast.
     */
    private static final int NO_VERIFY_CODE = 0;
    private static final int ACCOUNT_EXIST = 1;
    private static final int ACCOUNT_NOT_EXIST = 2;
    /**
     * Written by the send success handlers from response.getData().isExist() and reset by
     * loginOrSignUp when the number changes; only the three constants above are ever assigned.
     */
    private int existType;
    /**
     * Set by each public submit method just before the request, and read again in the asynchronous
     * success and error handlers, so it holds the value from the latest submit call at the moment
     * a response arrives.
     */
    private boolean isBindWx;
    /**
     * Kept from the last bind submit; mobileLoginOrSignUp resets isBindWx but leaves this value,
     * which the multi-account error path still passes to the view.
     */
    private String wxCode;

    /**
     * The subscription container is built before the null check, but a null view throws
     * NullPointerException with a message, so no usable presenter exists without a view; every
     * other method dereferences loginOrSignupView without checking.
     */
    public EPassportLoginOrSignUpPresenter(IEPassportLoginOrSignUpView loginOrSignupView) {

        // When PatchProxy takes the call, the else branch is skipped entirely, leaving
        // mCompositeSubscription and loginOrSignupView unset.
        if(PatchProxy.isSupport(new Object[]{loginOrSignupView}, this, changeQuickRedirect, false, "27bc1a5c23d59a68e7a0770a8b232d86", 6917529027641081856L)){

            PatchProxy.accessDispatch(new Object[]{loginOrSignupView}, this, changeQuickRedirect, false, "27bc1a5c23d59a68e7a0770a8b232d86");
        }else {

            this.mCompositeSubscription = new CompositeSubscription();


            if (loginOrSignupView == null) {
                throw new NullPointerException("IEPassportLoginOrSignUpView is null");
            }
            this.loginOrSignupView = loginOrSignupView;
        }
    }

    /**
     * Returns without any request or loading indicator when the host activity is finishing.
     * Otherwise the post map comes from SmsInfo, and on success the private overload reads the
     * "mobile" entry of this map (or of a map supplied by verification) into mobileCache.
     */
    @Override
    public void sendSmsCode(int interCode, String mobile) {

        if(PatchProxy.isSupport(new Object[]{interCode, mobile}, this, changeQuickRedirect, false, "f2eb1353ba63f8468968f3df58643174", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{interCode, mobile}, this, changeQuickRedirect, false, "f2eb1353ba63f8468968f3df58643174");
        }else {

            if (LifecycleUtils.isActivityFinish(this.loginOrSignupView.getFragmentActivity())) {
                return;
            }
            Map<String, String> map = SmsInfo.createInfo(interCode, mobile).createPostMap();
            // String.valueOf(true) yields the text "true", so the server receives
            // isLoginAndSignUp=true alongside the SmsInfo fields.
            map.put("isLoginAndSignUp", String.valueOf(true));
            sendSmsCode(map);
        }
    }

    /**
     * Builds the same map with the same flag as sendSmsCode but posts it to sendLoginVoiceCode;
     * success is still reported through onSendSmsSuccess, and existType and mobileCache are
     * updated exactly as for SMS.
     */
    @Override
    public void sendVoiceCode(int interCode, String mobile) {

        if(PatchProxy.isSupport(new Object[]{interCode, mobile}, this, changeQuickRedirect, false, "80a62e625cef922ccc324b795c10d100", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{interCode, mobile}, this, changeQuickRedirect, false, "80a62e625cef922ccc324b795c10d100");
        }else {
            if (LifecycleUtils.isActivityFinish(this.loginOrSignupView.getFragmentActivity())) {
                return;
            }
            Map<String, String> map = SmsInfo.createInfo(interCode, mobile).createPostMap();
            map.put("isLoginAndSignUp", String.valueOf(true));
            sendVoiceCode(map);
        }
    }

    /**
     * Fixes verifyType to the literal "SMS" and delegates; the lifecycle check and the bind flag
     * reset happen in the four-argument overload.
     */
    @Override
    public void mobileLoginOrSignUp(
            int interCode, String mobile, String smsCode) {

        if(PatchProxy.isSupport(new Object[]{interCode, mobile, smsCode}, this, changeQuickRedirect, false, "8a4aec0d727713cad79652fdec3293bb", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{interCode, mobile, smsCode}, this, changeQuickRedirect, false, "8a4aec0d727713cad79652fdec3293bb");
        }else {
            mobileLoginOrSignUp(interCode, mobile, smsCode, "SMS");
        }
    }

    /**
     * Resets isBindWx so the response handlers of this submit skip bindWX and report success
     * directly; wxCode from an earlier bind submit is left in place.
     */
    @Override
    public void mobileLoginOrSignUp(int interCode, String mobile, String smsCode, String verifyType) {

        if(PatchProxy.isSupport(new Object[]{interCode, mobile, smsCode, verifyType}, this, changeQuickRedirect, false, "268878919766212c264e182d9bc3cf92", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{interCode, mobile, smsCode, verifyType}, this, changeQuickRedirect, false, "268878919766212c264e182d9bc3cf92");
        }else {
            if (LifecycleUtils.isActivityFinish(this.loginOrSignupView.getFragmentActivity())) {
                return;
            }

            this.isBindWx = false;
            loginOrSignUp(interCode, mobile, smsCode, verifyType);
        }
    }

    /**
     * Same "SMS" default as the plain submit, delegating to the five-argument bind overload.
     */
    @Override
    public void mobileLoginOrSignUpWithBindWX(int interCode, String mobile, String smsCode, String wxCode) {

        if(PatchProxy.isSupport(new Object[]{interCode, mobile, smsCode, wxCode}, this, changeQuickRedirect, false, "18cf30e6ce828b067c2e61bef6690a7e", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{interCode, mobile, smsCode, wxCode}, this, changeQuickRedirect, false, "18cf30e6ce828b067c2e61bef6690a7e");
        }else {
            mobileLoginOrSignUpWithBindWX(interCode, mobile, smsCode, "SMS", wxCode);
        }
    }

    /**
     * wxCode is stored in the field before the request because bindWX reads the field rather than
     * a parameter once the login or sign-up response arrives. An empty wxCode still sets isBindWx
     * to true; bindWX then returns without making a bind request.
     */
    @Override
    public void mobileLoginOrSignUpWithBindWX(int interCode, String mobile, String smsCode,
                                              String verifyType, String wxCode) {

        if(PatchProxy.isSupport(new Object[]{interCode, mobile, smsCode, verifyType, wxCode}, this, changeQuickRedirect, false, "3b5af193bf727dab20419b11777247e7", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{interCode, mobile, smsCode, verifyType, wxCode}, this, changeQuickRedirect, false, "3b5af193bf727dab20419b11777247e7");
        }else {
            if (LifecycleUtils.isActivityFinish(this.loginOrSignupView.getFragmentActivity())) {
                return;
            }

            this.wxCode = wxCode;
            isBindWx = true;
            loginOrSignUp(interCode, mobile, smsCode, verifyType);
        }
    }

    /**
     * Chooses the request from the state left by the send handlers. Example: a code sent to number
     * A, with the server reporting an existing account, leaves mobileCache = A and existType =
     * ACCOUNT_EXIST; submitting A with the received code then calls mobileLogin, while submitting
     * a different number B resets the state and only shows the toast.
     */
    private void loginOrSignUp(int interCode, String mobile, String smsCode,
                               String verifyType) {

        if(PatchProxy.isSupport(new Object[]{interCode, mobile, smsCode, verifyType}, this, changeQuickRedirect, false, "3496b700f5d055f89004e8d67fab1f8b", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{interCode, mobile, smsCode, verifyType}, this, changeQuickRedirect, false, "3496b700f5d055f89004e8d67fab1f8b");
        }else {

            // The send handlers set mobileCache to the number a code was sent to, together with
            // existType. An empty or unchanged mobile keeps both as they are. A different non-empty
            // mobile replaces mobileCache and drops existType back to NO_VERIFY_CODE, so that
            // submit only shows the toast until a code is requested for that number.
            if (TextUtils.isEmpty(mobileCache)) {
                // Here nothing was cached yet, so the submitted number is only remembered and
                // existType keeps its value, which on a new presenter is NO_VERIFY_CODE.
                mobileCache = mobile;
            } else if (!TextUtils.isEmpty(mobile) && !mobileCache.equals(mobile)) {
                // 手机号变了，需要重新获取验证码
                mobileCache = mobile;
                existType = NO_VERIFY_CODE;
            }

            // No default case is reachable with the values this class assigns, since existType
            // only ever takes one of the three constants.
            switch (existType) {
                case NO_VERIFY_CODE:
                    // Only a toast: no loading indicator, no request and no failure callback to
                    // the view.
                    ToastUtil.showCenterToast(this.loginOrSignupView.getFragmentActivity(), "请获取手机号验证码");
                    break;
                case ACCOUNT_EXIST:
                    // The login map is built by MobileInfoNew.createPostMap from the five
                    // constructor values, unlike the sign-up branch, which spells out its keys by
                    // hand.
                    MobileInfoNew mobileInfo = new MobileInfoNew(interCode, mobile, smsCode, verifyType, false);
                    mobileLogin(mobileInfo.createPostMap());
                    break;
                case ACCOUNT_NOT_EXIST:
                    // The sign-up map has exactly four keys; interCode goes as its decimal text,
                    // e.g. 86 becomes "86". No WeChat data is sent here: binding happens
                    // afterwards in bindWX with the access token from the response.
                    Map<String, String> postMap = new HashMap<>();
                    postMap.put("interCode", String.valueOf(interCode));
                    postMap.put("mobile", mobile);
                    postMap.put("smsCode", smsCode);
                    postMap.put("verifyType", verifyType);
                    signUp(postMap);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Posts the login map and, depending on the response, persists the account and either reports
     * success or continues with bindWX; on a verification error it can call itself again with the
     * map that VerifyTransform supplies.
     */
    private void mobileLogin(Map<String, String> map) {

        if(PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "3ca3939c5ce7368cfc63c5fb0d019faa", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "3ca3939c5ce7368cfc63c5fb0d019faa");
        }else {

            // Shown before subscribing; the handlers below hide it, except that in bind mode it
            // stays up until bindWX's handlers finish.
            this.loginOrSignupView.showLoading();

            // handleResumeResult is composed first; the request and TokenMapper both run on the io
            // scheduler because they come before observeOn, and everything after observeOn runs on
            // the main thread.
            mCompositeSubscription.add(EpassportBaseApiService.getInstance().mobileLogin(map)
                            .compose(RxTransformer.<MobileSwitchResponse>handleResumeResult())
                            .subscribeOn(Schedulers.io())
                            .map(TokenMapper.<MobileSwitchResponse>map())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorResumeNext(e -> {

                                if(PatchProxy.isSupport(new Object[]{map, e}, this, changeQuickRedirect, false, "b12f25898c1bccb5cc3376b73b3e25e0", 4611686018427387904L)){

                                    return (Observable<EPassportApiResponse<MobileSwitchResponse>>) PatchProxy.accessDispatch(new Object[]{map, e}, this, changeQuickRedirect, false, "b12f25898c1bccb5cc3376b73b3e25e0");
                                }else {
                                    // Loading is hidden before the error goes to VerifyTransform;
                                    // if its callback reruns mobileLogin with a new map, that call
                                    // shows loading again. Whatever Observable
                                    // onErrorYodaVerification returns continues this chain, so its
                                    // items reach the filter and its errors reach the error
                                    // handler below.
                                    this.loginOrSignupView.hideLoading();
                                    return VerifyTransform.onErrorYodaVerification(this.loginOrSignupView.getFragmentActivity(), e, map,
                                            ep -> this.mobileLogin(ep));
                                }

                            })
                            .filter(response -> {

                                if(PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "6c1e142dc26ab518cf1d8b86785bcfc8", 4611686018427387904L)){

                                    return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "6c1e142dc26ab518cf1d8b86785bcfc8");
                                }else {
                                    // The filter keeps a response only when
                                    // mobilefilterSensitiveWords returns true; a dropped response
                                    // never reaches the success handler, so no account is
                                    // persisted and no bind starts from it. The helper receives
                                    // its own callback that reports onLoginOrSignUpSuccess. Only
                                    // the login chain has this step; signUp does not.
                                    return RxTransformer.mobilefilterSensitiveWords(this.loginOrSignupView, response,
                                            (response1) -> this.loginOrSignupView.onLoginOrSignUpSuccess(response1));
                                }
                            })
                            .subscribe(response -> {

                                if(PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "fe9d5969b62dd174421be38a4be469c5", 4611686018427387904L)){

                                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "fe9d5969b62dd174421be38a4be469c5");
                                }else {
                                    // When the data or its access token is missing, loading is
                                    // hidden and no bind request starts; setAccount still runs
                                    // with that data, and outside bind mode success is still
                                    // reported with it.
                                    if (null != response.getData() && null != response.getData().getAccessToken()) {

                                        String accessToken = response.getData().getAccessToken().getAccessToken();
                                        // In bind mode the success callback is left to bindWX's
                                        // handlers, so loading is not hidden here and stays up
                                        // through the bind request.
                                        if (isBindWx) {

                                            bindWX(accessToken, response.getData());
                                        }

                                    } else {
                                        this.loginOrSignupView.hideLoading();
                                    }

                                    // Persisted before either the direct success callback below or
                                    // any callback from the bind request fires.
                                    EPassportPersistUtil.setAccount(response.getData());

                                    if (!isBindWx) {
                                        this.loginOrSignupView.hideLoading();
                                        this.loginOrSignupView.onLoginOrSignUpSuccess(response.getData());
                                    }
                                }
                            },
                            e -> {

                                if(PatchProxy.isSupport(new Object[]{map, e}, this, changeQuickRedirect, false, "914d6fe1549b94f7b1a92be828a9c749", 4611686018427387904L)){

                                    PatchProxy.accessDispatch(new Object[]{map, e}, this, changeQuickRedirect, false, "914d6fe1549b94f7b1a92be828a9c749");
                                }else {
                                    this.loginOrSignupView.hideLoading();
                                    // Only code 1046 with a MobileSwitchResponse payload takes
                                    // this branch; code 1046 with any other payload falls through
                                    // to onLoginOrSignUpFailed. The view receives a MobileInfoNew
                                    // rebuilt from the request map, the server payload, and the
                                    // current isBindWx and wxCode values.
                                    if (e instanceof ServerException && ((ServerException) e).code == 1046 && ((ServerException) e).getExceptionData() instanceof MobileSwitchResponse) {
                                        // 多账号异常
                                        this.loginOrSignupView.onNeedChooseAccount(new MobileInfoNew(map), (MobileSwitchResponse) ((ServerException) e).getExceptionData(), isBindWx, wxCode);
                                        return;
                                    }

                                    this.loginOrSignupView.onLoginOrSignUpFailed(e);
                                }
                            }
                    ));

        }
    }


    /**
     * Same chain shape as mobileLogin, minus TokenMapper's position difference nothing else: no
     * filter step and no multi-account branch. A verification error can rerun signUp with the map
     * VerifyTransform supplies, and a successful response persists the account and either reports
     * success or starts bindWX.
     */
    private void signUp(Map<String, String> map) {

        if(PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "247ad6f731ac14aaa0c5eb82f6497fbc", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "247ad6f731ac14aaa0c5eb82f6497fbc");
        }else {

            this.loginOrSignupView.showLoading();
            mCompositeSubscription.add(EpassportBaseApiService.getInstance().accountSignUp(map)
                            .compose(RxTransformer.<TokenBaseModel>handleResumeResult())
                            .subscribeOn(Schedulers.io())
                            .map(TokenMapper.<TokenBaseModel>map())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorResumeNext(e -> {

                                if(PatchProxy.isSupport(new Object[]{map, e}, this, changeQuickRedirect, false, "94a9b9e44037ec07d49dc3d399a9b08f", 4611686018427387904L)){

                                    return (Observable<EPassportApiResponse<TokenBaseModel>>) PatchProxy.accessDispatch(new Object[]{map, e}, this, changeQuickRedirect, false, "94a9b9e44037ec07d49dc3d399a9b08f");
                                }else {
                                    this.loginOrSignupView.hideLoading();
                                    return VerifyTransform.onErrorYodaVerification(this.loginOrSignupView.getFragmentActivity(), e, map,
                                            ep -> this.signUp(ep));
                                }

                            })
                            .subscribe(response -> {

                                if(PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "f92676aab30e614ddbe32f2f65ad4094", 4611686018427387904L)){

                                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "f92676aab30e614ddbe32f2f65ad4094");
                                }else {
                                    // Same token handling as the login path: a missing data object
                                    // or access token hides loading and skips binding, while
                                    // setAccount and, outside bind mode, the success callback
                                    // still run.
                                    if (null != response.getData() && null != response.getData().getAccessToken()) {

                                        String accessToken = response.getData().getAccessToken().getAccessToken();
                                        if (isBindWx) {

                                            bindWX(accessToken, response.getData());
                                        }

                                    } else {
                                        this.loginOrSignupView.hideLoading();
                                    }

                                    EPassportPersistUtil.setAccount(response.getData());

                                    if (!isBindWx) {
                                        this.loginOrSignupView.hideLoading();
                                        this.loginOrSignupView.onLoginOrSignUpSuccess(response.getData());
                                    }
                                }
                            },
                            e -> {

                                // Every sign-up error, including a ServerException of any code,
                                // ends in onLoginOrSignUpFailed after hiding loading.
                                if(PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f7bb0e1b1d9b3237c9062242c74c018a", 4611686018427387904L)){

                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f7bb0e1b1d9b3237c9062242c74c018a");
                                }else {
                                    this.loginOrSignupView.hideLoading();
                                    this.loginOrSignupView.onLoginOrSignUpFailed(e);
                                }
                            }
                    ));

        }

    }


    /**
     * Posts the code request without TokenMapper; on a verification error it reruns itself with
     * the map VerifyTransform supplies, so the "mobile" entry read on success comes from whichever
     * map made the successful request.
     */
    private void sendSmsCode(Map<String, String> map) {

        if(PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "95f372698ed07b426e165628d5cd5da3", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "95f372698ed07b426e165628d5cd5da3");
        }else {
            this.loginOrSignupView.showLoading();

            mCompositeSubscription.add(EpassportBaseApiService.getInstance().sendLoginSmsCode(map)
                            .compose(RxTransformer.<NormalResponse>handleResumeResult())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            // 错误拦截
                            .onErrorResumeNext(e -> {

                                if(PatchProxy.isSupport(new Object[]{map, e}, this, changeQuickRedirect, false, "610f7b0a6eba5a597c6f7a7491efefe2", 4611686018427387904L)){

                                    return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{map, e}, this, changeQuickRedirect, false, "610f7b0a6eba5a597c6f7a7491efefe2");
                                }else {
                                    this.loginOrSignupView.hideLoading();
                                    return VerifyTransform.onErrorYodaVerification(this.loginOrSignupView.getFragmentActivity(), e, map,
                                            ep -> this.sendSmsCode(ep));
                                }

                            })
                            .subscribe(response -> {

                                if(PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "ab6295de1617aba7bda958a0e142b5c8", 4611686018427387904L)){

                                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "ab6295de1617aba7bda958a0e142b5c8");
                                }else {
                                    // existType and mobileCache change only when both response
                                    // and data are non-null. Otherwise the earlier values are
                                    // kept, and onSendSmsSuccess is still called.
                                    if (response != null && response.getData() != null) {
                                        // Reads "mobile" from the request map rather than from the
                                        // public argument. Example: a send to number A answered
                                        // with isExist() true leaves mobileCache = A and existType
                                        // = ACCOUNT_EXIST, so the next submit of A logs in.
                                        mobileCache = map.get("mobile");
                                        if (response.getData().isExist()) {
                                            // 老账号验证码登录
                                            existType = ACCOUNT_EXIST;
                                        } else {
                                            // 未注册过
                                            existType = ACCOUNT_NOT_EXIST;
                                        }
                                    }
                                    // Loading is hidden and success reported whether or not the
                                    // response carried data.
                                    this.loginOrSignupView.hideLoading();
                                    this.loginOrSignupView.onSendSmsSuccess();
                                }
                            },
                            e -> {

                                if(PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "7de773bb583caa587f71001e0490e973", 4611686018427387904L)){

                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "7de773bb583caa587f71001e0490e973");
                                }else {
                                    this.loginOrSignupView.hideLoading();
                                    // A failed send leaves mobileCache and existType untouched, so
                                    // state from an earlier successful send still decides the next
                                    // submit.
                                    this.loginOrSignupView.onSendSmsFailed(e);
                                }
                            }
                    ));

        }

    }


    /**
     * Voice-code counterpart of the private sendSmsCode, posting to sendLoginVoiceCode with the
     * same verification retry and the same effect on mobileCache and existType.
     */
    private void sendVoiceCode(Map<String, String> map) {

        if(PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "f99a1d456d35d67330f35a290bab17f6", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "f99a1d456d35d67330f35a290bab17f6");
        }else {

            this.loginOrSignupView.showLoading();

            mCompositeSubscription.add(EpassportBaseApiService.getInstance().sendLoginVoiceCode(map)
                            .compose(RxTransformer.<NormalResponse>handleResumeResult())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            // 错误拦截
                            .onErrorResumeNext(e -> {

                                if(PatchProxy.isSupport(new Object[]{map, e}, this, changeQuickRedirect, false, "64e1cc37aab50245ff5a5bde642394ef", 4611686018427387904L)){

                                    return (Observable<EPassportApiResponse<NormalResponse>>) PatchProxy.accessDispatch(new Object[]{map, e}, this, changeQuickRedirect, false, "64e1cc37aab50245ff5a5bde642394ef");
                                }else {
                                    this.loginOrSignupView.hideLoading();
                                    return VerifyTransform.onErrorYodaVerification(this.loginOrSignupView.getFragmentActivity(), e, map,
                                            ep -> this.sendVoiceCode(ep));
                                }

                            })
                            .subscribe(response -> {

                                if(PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "5ff743fb9b9c02aa14a083511d8390d4", 4611686018427387904L)){

                                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "5ff743fb9b9c02aa14a083511d8390d4");
                                }else {
                                    // Same update as the SMS handler: existType and mobileCache
                                    // change only when both the response and its data are
                                    // non-null.
                                    if (response != null && response.getData() != null) {
                                        mobileCache = map.get("mobile");
                                        if (response.getData().isExist()) {
                                            // 老账号验证码登录
                                            existType = ACCOUNT_EXIST;
                                        } else {
                                            // 未注册过
                                            existType = ACCOUNT_NOT_EXIST;
                                        }
                                    }
                                    this.loginOrSignupView.hideLoading();
                                    // Voice success is reported through the same onSendSmsSuccess
                                    // callback as SMS.
                                    this.loginOrSignupView.onSendSmsSuccess();
                                }
                            },
                            e -> {

                                if(PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ba9df85c008949a024c1839e77db2a37", 4611686018427387904L)){

                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ba9df85c008949a024c1839e77db2a37");
                                }else {
                                    this.loginOrSignupView.hideLoading();
                                    this.loginOrSignupView.onSendSmsFailed(e);
                                }
                            }
                    ));

        }

    }

    /**
     * Called only from the login and sign-up success handlers, in bind mode with a non-null access
     * token. It returns without a request when the activity is finishing or wxCode is empty.
     */
    private void bindWX(String accessToken, TokenBaseModel tokenBaseModel) {

        if(PatchProxy.isSupport(new Object[]{accessToken, tokenBaseModel}, this, changeQuickRedirect, false, "ea544fb408c377a23d98b1e944a29b1c", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[]{accessToken, tokenBaseModel}, this, changeQuickRedirect, false, "ea544fb408c377a23d98b1e944a29b1c");
        }else {
            if (LifecycleUtils.isActivityFinish(this.loginOrSignupView.getFragmentActivity())) {
                return;
            }

            if (TextUtils.isEmpty(wxCode)) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("accessToken", accessToken);
            map.put("code", wxCode);
            // appid is read from the manifest through EPManifestUtil; thirdCategory is the fixed
            // literal "WECHAT_MOBILE_APP".
            map.put("appid", EPManifestUtil.getWeiXinAppKey(this.loginOrSignupView.getFragmentActivity()));
            map.put("thirdCategory", "WECHAT_MOBILE_APP");

            // Unlike the other chains there is no onErrorResumeNext here, so a bind error goes
            // straight to the error handler without any verification attempt.
            mCompositeSubscription.add(ThirdPartyHelper.getThirdPartyInterface().bindWX(map)
                    .compose(RxTransformer.<NormalResponse>handleResumeResult())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        if(PatchProxy.isSupport(new Object[]{tokenBaseModel, response}, this, changeQuickRedirect, false, "ca0aeba0dbbb11db09673a3192864720", 4611686018427387904L)){

                            PatchProxy.accessDispatch(new Object[]{tokenBaseModel, response}, this, changeQuickRedirect, false, "ca0aeba0dbbb11db09673a3192864720");
                        }else {
                            // Login or sign-up has already succeeded, so both handlers report
                            // onLoginOrSignUpSuccess with the token model from that response
                            // first, then the bind outcome.
                            this.loginOrSignupView.hideLoading();
                            this.loginOrSignupView.onLoginOrSignUpSuccess(tokenBaseModel);
                            this.loginOrSignupView.onWxBindSuccess();
                        }
                    }, e -> {

                        if(PatchProxy.isSupport(new Object[]{tokenBaseModel, e}, this, changeQuickRedirect, false, "fe949e02fa381ad8724ddcffbb056b17", 4611686018427387904L)){

                            PatchProxy.accessDispatch(new Object[]{tokenBaseModel, e}, this, changeQuickRedirect, false, "fe949e02fa381ad8724ddcffbb056b17");
                        }else {
                            // A failed bind still counts the user as logged in: success is
                            // reported before onWxBindFail receives the error.
                            this.loginOrSignupView.hideLoading();
                            this.loginOrSignupView.onLoginOrSignUpSuccess(tokenBaseModel);
                            this.loginOrSignupView.onWxBindFail(e);
                        }
                    }));

        }

    }

    /**
     * No-op: hiding or showing the screen leaves mobileCache, existType and running requests as
     * they are.
     */
    @Override
    public void onHiddenChanged(boolean isShow) {

    }

    /**
     * Apart from the PatchProxy check this does nothing, so requests keep running while the screen
     * is paused.
     */
    @Override
    public void onPause() {

        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06df21798ed7ad0d87125a09d6db7635", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06df21798ed7ad0d87125a09d6db7635");
        }
    }

    /**
     * CompositeSubscription.clear unsubscribes every request added so far, so their handlers no
     * longer reach the view, and keeps the container usable, so requests added afterwards still
     * run.
     */
    @Override
    public void onDestroy() {

        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ba4e75ef2c7822f0781bd3027ce662f", 4611686018427387904L)){

            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ba4e75ef2c7822f0781bd3027ce662f");
        }else {

            mCompositeSubscription.clear();
        }
    }
}
