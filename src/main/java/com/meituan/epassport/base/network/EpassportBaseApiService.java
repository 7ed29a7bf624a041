package com.meituan.epassport.base.network;

import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.ObservableUtil;

import java.util.Map;

import rx.d;

/**
 * Singleton facade over IEpassportBaseApi. Every method fetches the proxy through getApi and wraps
 * the returned observable with ObservableUtil.asyncAppendParams.
 */
public class EpassportBaseApiService implements IEpassportBaseApi {

    private static volatile EpassportBaseApiService sInstance;

    public static EpassportBaseApiService getInstance() {
        if (sInstance == null) {
            synchronized (EpassportBaseApiService.class) {
                if (sInstance == null) {
                    sInstance = new EpassportBaseApiService();
                    // Logged once, only when the singleton is first created.
                    LogUtils.message("EpassportBaseApiService", "sdk version name:7.2.4");
                }
            }
        }

        return sInstance;
    }

    /**
     * Going through the manager on each call also reapplies its shark switch to the shared call
     * factory before the request is made.
     */
    private IEpassportBaseApi getApi() {
        return EpassportApiManager.getInstance().getApi(IEpassportBaseApi.class);
    }

    /**
     * The fields map is passed to the API unchanged.
     */
    @Override
    public d<EPassportApiResponse<TokenBaseModel>> accountSignUp(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().accountSignUp(fields));
    }

    @Override
    public d<EPassportApiResponse<TokenBaseModel>> accountLogin(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().accountLogin(fields));
    }

    @Override
    public d<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().mobileLogin(fields));
    }

    @Override
    public d<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().sendLoginSmsCode(fields));
    }

    @Override
    public d<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().sendSignUpSmsCode(fields));
    }

    @Override
    public d<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().sendLoginVoiceCode(fields));
    }

    @Override
    public d<EPassportApiResponse<RefreshToken>> refreshToken(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().refreshToken(fields));
    }

    @Override
    public d<EPassportApiResponse<LogoutResult>> logout(Map<String, String> fields) {
        return ObservableUtil.asyncAppendParams(getApi().logout(fields));
    }

    /**
     * The token is forwarded as given; nothing here checks it.
     */
    @Override
    public d<EPassportApiResponse<TokenBaseModel>> getBgSources(String token) {
        return ObservableUtil.asyncAppendParams(getApi().getBgSources(token));
    }

    @Override
    public d<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(String accessToken) {
        return ObservableUtil.asyncAppendParams(getApi().noSecretLoginAccountInfo(accessToken));
    }
}
