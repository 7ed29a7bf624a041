/*
 * Exposes the account, login, SMS, password and sub-account request methods of EPassportApi
 * through a single lazily created instance. Each method calls getEPassportApi(), which first
 * decides whether the shared call factory should use the NV network, then calls the same method on
 * a Retrofit-generated proxy. The resulting Observable is passed through
 * ObservableUtil.asyncAppendParams before it is returned. State shared across requests is the
 * mDisableShark flag and the CallFactory singleton that both the proxy and getEPassportApi() use.
 */
package com.meituan.epassport.libcore.network;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.epassport.base.network.CallFactory;
import com.meituan.epassport.base.network.ConvertFactory;
import com.meituan.epassport.base.network.Ok3NvCallFactory;
import com.meituan.epassport.base.network.interceptor.EPassportEnvInterceptor;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.libcore.network.interceptor.ParamsInterceptor;
import com.meituan.epassport.libcore.network.retrofit.EPassportApi;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.modules.login.model.RefreshToken;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A new endpoint must be declared in EPassportApi and delegated here through getEPassportApi().
 * Calling mEPassportApi directly would skip the per-request network choice.
 */
public class ApiHelper implements EPassportApi {
    /**
     * Volatile is needed for the double-checked locking in getInstance(). Without it, another
     * thread could see a non-null reference before the constructor's field initializers, including
     * the Retrofit build, have completed.
     */
    private static volatile ApiHelper INSTANCE;

    /**
     * Starts false, so Shark is allowed by default; it is still used only if NVGlobal.isInit() is
     * true when a request is made. Atomic so that toggles from one thread are seen by requests
     * issued on other threads.
     */
    private AtomicBoolean mDisableShark = new AtomicBoolean();

    /**
     * Built once per ApiHelper, so once for the singleton. It uses the same
     * CallFactory.getInstance() object that getEPassportApi() reconfigures before each request.
     * ParamsInterceptor is added before EPassportEnvInterceptor, and the RxJava adapter subscribes
     * calls on Schedulers.io(), so callers need not pick a background scheduler themselves.
     */
    private EPassportApi mEPassportApi =
            new Retrofit.Builder().baseUrl("https://api.example")
                    .callFactory(CallFactory.getInstance())
                    .addConverterFactory(ConvertFactory.INSTANCE.getGsonConvertFactory())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addInterceptor(new ParamsInterceptor())// 请求参数拦截器
                    .addInterceptor(new EPassportEnvInterceptor())
                    .build()
                    .create(EPassportApi.class);

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each constructing an instance.
     */
    public static ApiHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ApiHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApiHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * compareAndSet(true, false) changes the flag only when Shark is currently disabled, so
     * repeated calls are no-ops. Requests already issued keep the network chosen when they were
     * made.
     */
    public void enableShark() {
        mDisableShark.compareAndSet(true, false);
    }

    /**
     * Mirrors enableShark(): only a false-to-true transition has any effect. The next request
     * method call will then pass false to setUseNVNetwork regardless of NVGlobal.isInit().
     */
    public void disableShark() {
        mDisableShark.compareAndSet(false, true);
    }

    /**
     * Mutates the CallFactory singleton rather than a per-call copy, so the chosen setting stays
     * on that object after this method returns. Example: after disableShark(),
     * loginWithAccount(body) sets useNVNetwork to false. After enableShark() with
     * NVGlobal.isInit() true, the next call sets it to true.
     */
    private EPassportApi getEPassportApi() {
        if (mEPassportApi == null) {
            throw new NullPointerException("EPassportApi is null");
        }

        // Shark (NV network) is used only when not disabled and NV network reports itself available
        Ok3NvCallFactory callFactory = CallFactory.getInstance();
        // Recomputed on every call rather than at construction. A later
        // enableShark()/disableShark() or a change in NVGlobal.isInit() therefore takes effect at the next
        // request method call, and earlier calls are not revisited.
        callFactory.setUseNVNetwork(!mDisableShark.get() && NVGlobal.isInit());
        return mEPassportApi;
    }

    @Override
    public Observable<BizApiResponse<User>> loginWithAccount(Map<String, String> body) {
        // getEPassportApi() runs before the proxy method is invoked, so the network choice is
        // already applied when the proxy builds the Observable. Every method below follows this
        // same order.
        return ObservableUtil.asyncAppendParams(getEPassportApi().loginWithAccount(body));
    }

    @Override
    public Observable<BizApiResponse<User>> loginWithAccountV2(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().loginWithAccountV2(body));
    }

    @Override
    public Observable<BizApiResponse<User>> loginWithMobile(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().loginWithMobile(body));
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSms(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendMobileLoginSms(body));
    }

    @Override 
    public Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSmsV2(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendMobileLoginSmsV2(body));
    }
     
    /**
     * Unlike the other methods, this returns the raw ResponseBody instead of a BizApiResponse
     * wrapper. tag and width are forwarded unchanged.
     */
    @Override
    public Observable<ResponseBody> captcha(String tag, int width) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().captcha(tag, width));
    }

    @Override
    public Observable<BizApiResponse<PhoneInfo>> getMaskMobile(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().getMaskMobile(body));
    }

    @Override
    public Observable<BizApiResponse<PhoneInfo>> getMaskMobileV2(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().getMaskMobileV2(body));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendSmsForPassword(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendSmsForPassword(body));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendSmsForPasswordV2(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendSmsForPasswordV2(body));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> verifySmsPassword(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().verifySmsPassword(body));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> resetPassword(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().resetPassword(body));
    }

    /**
     * Takes no request map; the request carries only what the interface declares plus whatever the
     * two interceptors attached in mEPassportApi contribute.
     */
    @Override
    public Observable<BizApiResponse<LogoutResult>> logout() {
        return ObservableUtil.asyncAppendParams(getEPassportApi().logout());
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendSmsCode(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendSmsCode(body));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> sendSmsCodeV2(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendSmsCodeV2(body));
    }


    @Override
    public Observable<BizApiResponse<PhoneResult>> verifySmsCode(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().verifySmsCode(body));
    }

    @Override
    public Observable<BizApiResponse<AccInfo>> getListByMobile(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().getListByMobile(body));
    }

    @Override
    public Observable<BizApiResponse<IntResult>> changeAccount(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().changeAccount(body));
    }

    @Override
    public Observable<BizApiResponse<IntResult>> changePassword(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().changePassword(body));
    }

    @Override
    public Observable<BizApiResponse<User>> signUp(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().signUp(body));
    }

    @Override
    public Observable<BizApiResponse<User>> signUpV2(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().signUpV2(body));
    }

    /**
     * Same shape as logout(): there are no caller-supplied parameters, so the only input is the
     * request the interface and interceptors produce.
     */
    @Override
    public Observable<BizApiResponse<BizInfoResult>> getCurrentAccountInfo() {
        return ObservableUtil.asyncAppendParams(getEPassportApi().getCurrentAccountInfo());
    }

    /**
     * The map is forwarded as given; this class neither copies nor validates it, so any required
     * keys are the caller's responsibility.
     */
    @Override
    public Observable<BizApiResponse<PhoneResult>> sendLoggedInAccountSmsCode(
            Map<String, String> requestMap) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().sendLoggedInAccountSmsCode(requestMap));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> verifyLoggedInAccountSmsCode(
            Map<String, String> requestMap) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().verifyLoggedInAccountSmsCode(requestMap));
    }

    @Override
    public Observable<BizApiResponse<PhoneResult>> bindMobile(Map<String, String> requestMap) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().bindMobile(requestMap));
    }

    /**
     * Follows the shared pattern: the network flag is re-evaluated at this call, so a token
     * refresh issued right after disableShark() already avoids the NV network.
     */
    @Override
    public Observable<BizApiResponse<RefreshToken>> refreshToken(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().refreshToken(body));
    }

    @Override
    public Observable<BizApiResponse<User>> mobileSignUp(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().mobileSignUp(body));
    }

    @Override
    public Observable<BizApiResponse<SendSmsResult>> mobileVoiceVerify(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().mobileVoiceVerify(map));
    }

    @Override
    public Observable<BizApiResponse<User>> mobileLoginViaVoice(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().mobileLoginViaVoice(body));
    }

    @Override
    public Observable<BizApiResponse<IntResult>> modifySensetive(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().modifySensetive(map));
    }

    @Override
    public Observable<BizApiResponse<SubAccountBean>> signUpSub(Map<String, String> body) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().signUpSub(body));
    }

    /**
     * The two strings are forwarded positionally in the interface's order, so swapping lx and
     * username here would send them under the wrong parameters.
     */
    @Override
    public Observable<BizApiResponse<SubAccountBean.BizAcctInfoTOBean>> querySubAccInfo(String lx, String username) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().querySubAccInfo(lx, username));
    }


    /**
     * Last delegating method. Like every method above, the Observable it returns is whatever
     * ObservableUtil.asyncAppendParams produces from the proxy's Observable.
     */
    @Override
    public Observable<BizApiResponse<IntResult>> modifySub(Map<String, String> map) {
        return ObservableUtil.asyncAppendParams(getEPassportApi().modifySub(map));
    }
}
