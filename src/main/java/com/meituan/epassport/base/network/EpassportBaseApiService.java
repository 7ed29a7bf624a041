/*
 * Exposes IEpassportBaseApi as a process-wide singleton. Each call forwards to the Retrofit proxy
 * from EpassportApiManager and passes the resulting Observable through
 * ObservableUtil.asyncAppendParams. The proxy is looked up anew on each call, so every request
 * first re-applies the manager's current NV network setting before its Observable is built.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.ObservableUtil;

import java.util.Map;

import rx.Observable;

public class EpassportBaseApiService implements IEpassportBaseApi {

    private static volatile EpassportBaseApiService sInstance;

    public static EpassportBaseApiService getInstance() {
        if (sInstance == null) {
            synchronized (EpassportBaseApiService.class) {
                if (sInstance == null) {
                    sInstance = new EpassportBaseApiService();
                    // Logged once, by the thread that creates the instance.
                    LogUtils.message("EpassportBaseApiService", "sdk version name:7.2.4");
                }
            }
        }

        return sInstance;
    }

    /**
     * Cheap after the first call because EpassportApiManager caches the proxy, but it still
     * updates the shared NV network flag each time.
     */
    private IEpassportBaseApi getApi() {
        return EpassportApiManager.getInstance().getApi(IEpassportBaseApi.class);
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> accountSignUp(Map<String, String> fields) {
        // The fields map becomes form fields of the POST. Retrofit's RxJava adapter defers the
        // network call until the returned Observable is subscribed.
        return ObservableUtil.asyncAppendParams(getApi().accountSignUp(fields));
    }

    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> accountLogin(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().accountLogin(fields));
    }

    @Override
    public Observable<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(Map<String, String> fields) {
        // Returns a MobileSwitchResponse rather than a token model, unlike the password and
        // sign-up calls.
        return ObservableUtil.asyncAppendParams(getApi().mobileLogin(fields));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().sendLoginSmsCode(fields));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().sendSignUpSmsCode(fields));
    }

    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().sendLoginVoiceCode(fields));
    }

    @Override
    public Observable<EPassportApiResponse<RefreshToken>> refreshToken(Map<String, String> fields) {
        // Uses the same wrapping as the login calls. The fields map is sent without further URL
        // encoding, as declared in IEpassportBaseApi.
        return ObservableUtil.asyncAppendParams(getApi().refreshToken(fields));
    }

    @Override
    public Observable<EPassportApiResponse<LogoutResult>> logout(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().logout(fields));
    }

    /**
     * Takes a bare token string, which is sent as the single form field "token".
     */
    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(String token) {
        return ObservableUtil.asyncAppendParams(getApi().getBgSources(token));
    }

    @Override
    public Observable<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(String accessToken) {
        // The access token goes out as the single form field "accessToken".
        return ObservableUtil.asyncAppendParams(getApi().noSecretLoginAccountInfo(accessToken));
    }
}
