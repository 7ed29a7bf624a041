/*
 * Declares the Retrofit endpoints for sign-up, login, verification codes, token refresh, logout
 * and account queries, all as form-encoded POSTs. The paths are resolved against the base URL set
 * in EpassportApiManager. Each method returns an Observable of EPassportApiResponse wrapping the
 * payload model.
 */
package com.meituan.epassport.base.network;

import com.meituan.epassport.modules.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NoSecretDataModel;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.Map;

import rx.Observable;

public interface IEpassportBaseApi {
    @FormUrlEncoded
    @POST("/gw/account/merchantsignup")
    Observable<EPassportApiResponse<TokenBaseModel>> accountSignUp(@FieldMap Map<String, String> fields);

    /**
     * encoded = true makes Retrofit send the map's keys and values as given, so callers must pass
     * them already URL-encoded. The sign-up, sign-up SMS and logout maps are encoded by Retrofit
     * instead.
     */
    @FormUrlEncoded
    @POST("/gw/login/password")
    Observable<EPassportApiResponse<TokenBaseModel>> accountLogin(@FieldMap(encoded = true) Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/login/mobile")
    Observable<EPassportApiResponse<MobileSwitchResponse>> mobileLogin(@FieldMap(encoded = true) Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/login/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendLoginSmsCode(@FieldMap(encoded = true) Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/account/merchantsignup/sendSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendSignUpSmsCode(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/login/sendVoiceCode")
    Observable<EPassportApiResponse<NormalResponse>> sendLoginVoiceCode(@FieldMap(encoded = true) Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/token/refresh")
    Observable<EPassportApiResponse<RefreshToken>> refreshToken(@FieldMap(encoded = true) Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/logout")
    Observable<EPassportApiResponse<LogoutResult>> logout(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/login/getBizAccount")
    Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(@Field("token") String token);

    @FormUrlEncoded
    @POST("gw/account/getAcctInfoV2")
    Observable<EPassportApiResponse<NoSecretDataModel>> noSecretLoginAccountInfo(@Field("accessToken") String accessToken);
}
