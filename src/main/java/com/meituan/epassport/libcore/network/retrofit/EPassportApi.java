/*
 * Each method returns an rx Observable that runs the request when subscribed. Most replies wrap
 * their payload in BizApiResponse, whose data the presenters read after
 * RxTransformer.handleResumeResult. captcha instead returns the raw ResponseBody. Form posts take
 * a caller-built map, such as a model's createPostMap, so the field names live in those models
 * rather than here. The versioned pairs, such as loginWithAccount and loginWithAccountV2, hit
 * different paths with the same reply type, so switching between them changes no parsing.
 */
package com.meituan.epassport.libcore.network.retrofit;

import com.meituan.epassport.libcore.network.bean.SubAccountBean;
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
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

/**
 * The first SDK version's passport requests, which ApiHelper builds with Retrofit. The paths that
 * ParamsInterceptor names (/bizapi/loginv3, /bizapi/mobileloginv2, /bizapi/refreshtoken, ...)
 * are used for the requests they fit; the sources name no others, so those are the method's name
 * under /bizapi/. Requests with a map send it as a form; the captcha image and the sub-account
 * query are GETs with their arguments as query parameters.
 */
public interface EPassportApi {
    /**
     * The delivery verification presenter posts AccountLoginInfo's map here.
     */
    @FormUrlEncoded
    @POST("/bizapi/loginv3")
    Observable<BizApiResponse<User>> loginWithAccount(@FieldMap Map<String, String> body);

    /**
     * Same User reply as loginWithAccount, on the loginv5 path.
     */
    @FormUrlEncoded
    @POST("/bizapi/loginv5")
    Observable<BizApiResponse<User>> loginWithAccountV2(@FieldMap Map<String, String> body);

    /**
     * The delivery verification presenter posts MobileLoginInfo's map here, carrying the SMS code.
     */
    @FormUrlEncoded
    @POST("/bizapi/mobileloginv2")
    Observable<BizApiResponse<User>> loginWithMobile(@FieldMap Map<String, String> body);

    /**
     * This path sits under /bizverify, unlike its neighbours under /bizapi. The delivery
     * presenter's sendSms uses it.
     */
    @FormUrlEncoded
    @POST("/bizverify/sendMobileLoginSms")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSms(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/sendMobileLoginSmsV2")
    Observable<BizApiResponse<SendSmsResult>> sendMobileLoginSmsV2(@FieldMap Map<String, String> body);

    /**
     * The reply is the image itself, not a BizApiResponse. tag and width are sent as query
     * parameters, with width as an integer.
     */
    @GET("/bizapi/captcha")
    Observable<ResponseBody> captcha(@Query("tag") String tag, @Query("width") int width);

    @FormUrlEncoded
    @POST("/bizapi/getMaskMobile")
    Observable<BizApiResponse<PhoneInfo>> getMaskMobile(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/getMaskMobileV2")
    Observable<BizApiResponse<PhoneInfo>> getMaskMobileV2(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/sendSmsForPassword")
    Observable<BizApiResponse<PhoneResult>> sendSmsForPassword(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/sendSmsForPasswordV2")
    Observable<BizApiResponse<PhoneResult>> sendSmsForPasswordV2(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/verifySmsPassword")
    Observable<BizApiResponse<PhoneResult>> verifySmsPassword(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/resetPassword")
    Observable<BizApiResponse<PhoneResult>> resetPassword(@FieldMap Map<String, String> body);

    @POST("/bizapi/logout")
    Observable<BizApiResponse<LogoutResult>> logout();

    @FormUrlEncoded
    @POST("/bizapi/sendSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendSmsCode(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/sendSmsCodeV2")
    Observable<BizApiResponse<PhoneResult>> sendSmsCodeV2(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/verifySmsCode")
    Observable<BizApiResponse<PhoneResult>> verifySmsCode(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/getListByMobile")
    Observable<BizApiResponse<AccInfo>> getListByMobile(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/changeAccount")
    Observable<BizApiResponse<IntResult>> changeAccount(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/changePassword")
    Observable<BizApiResponse<IntResult>> changePassword(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/signupv3")
    Observable<BizApiResponse<User>> signUp(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/signupv4")
    Observable<BizApiResponse<User>> signUpV2(@FieldMap Map<String, String> body);

    /**
     * Like logout, it sends no form fields of its own and reads BizInfoResult from the reply.
     */
    @POST("/bizapi/getCurrentAccountInfo")
    Observable<BizApiResponse<BizInfoResult>> getCurrentAccountInfo();

    @FormUrlEncoded
    @POST("/bizapi/sendLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> sendLoggedInAccountSmsCode(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/verifyLoggedInAccountSmsCode")
    Observable<BizApiResponse<PhoneResult>> verifyLoggedInAccountSmsCode(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/bindMobile")
    Observable<BizApiResponse<PhoneResult>> bindMobile(@FieldMap Map<String, String> body);

    /**
     * The reply is a RefreshToken wrapped in BizApiResponse.
     */
    @FormUrlEncoded
    @POST("/bizapi/refreshtoken")
    Observable<BizApiResponse<RefreshToken>> refreshToken(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/mobilesignup")
    Observable<BizApiResponse<User>> mobileSignUp(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("/bizapi/mobileVoiceVerify")
    Observable<BizApiResponse<SendSmsResult>> mobileVoiceVerify(@FieldMap Map<String, String> body);

    /**
     * The method drops the V2 suffix that its path carries.
     */
    @FormUrlEncoded
    @POST("/bizapi/mobileLoginViaVoiceV2")
    Observable<BizApiResponse<User>> mobileLoginViaVoice(@FieldMap Map<String, String> body);

    /**
     * The path keeps the spelling modifySensetive, and renaming the string changes the endpoint
     * called.
     */
    @FormUrlEncoded
    @POST("/bizapi/modifySensetive")
    Observable<BizApiResponse<IntResult>> modifySensetive(@FieldMap Map<String, String> body);

    /**
     * The reply's SubAccountBean is what EPassportRegisterSubAccountFragment passes to the
     * registration hook.
     */
    @FormUrlEncoded
    @POST("/bizapi/signUpSub")
    Observable<BizApiResponse<SubAccountBean>> signUpSub(@FieldMap Map<String, String> body);

    /**
     * Unlike signUpSub, the reply is the bare BizAcctInfoTOBean. lx and username are sent as query
     * parameters of those names.
     */
    @GET("/bizapi/querySubAccInfo")
    Observable<BizApiResponse<SubAccountBean.BizAcctInfoTOBean>> querySubAccInfo(@Query("lx") String lx, @Query("username") String username);

    /**
     * The reply is a plain IntResult, as with the other modify calls.
     */
    @FormUrlEncoded
    @POST("/bizapi/modifySub")
    Observable<BizApiResponse<IntResult>> modifySub(@FieldMap Map<String, String> body);
}
