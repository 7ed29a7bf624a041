/*
 * Declares the login backend's HTTP endpoints for Retrofit, and each method returns an RxJava
 * Observable of a typed response. The paths are relative, so Retrofit resolves them against the
 * base URL of the instance that creates this interface. @Body parameters are serialized by that
 * instance's converter, @Query values are added to the URL, @Path values fill placeholders, and
 * @Header values become request headers. The endpoints fall into groups by path prefix:
 * native/login for checks and first-step auth, native/mfa and native/oauth for login, tickets and
 * logout, pass for the captcha and password-reset calls, and xa/device for listing and deleting
 * devices.
 */
package com.meituan.ssologin.retrofit;

import com.meituan.ssologin.entity.request.AssociateAssistedRequestCodeRequestDTO;
import com.meituan.ssologin.entity.request.CaptchaRequest;
import com.meituan.ssologin.entity.request.CheckTodoRequest;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.request.LoginUserVO;
import com.meituan.ssologin.entity.request.LogoutRequest;
import com.meituan.ssologin.entity.request.NativeCommonSmsCodeRequestDTO;
import com.meituan.ssologin.entity.request.NativeTrustedDeviceDTO;
import com.meituan.ssologin.entity.request.PwdAuthRequest;
import com.meituan.ssologin.entity.request.PwdLoginRequest;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.request.SendIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.SendSmsCodeRequest;
import com.meituan.ssologin.entity.request.SmsLoginRequest;
import com.meituan.ssologin.entity.request.TgcLoginRequest;
import com.meituan.ssologin.entity.request.VerifyIamImgCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifyIamSmsCaptchaRequest;
import com.meituan.ssologin.entity.request.VerifySmsCaptchaRequest;
import com.meituan.ssologin.entity.response.AssociateAssistedRequestCodeResponseVO;
import com.meituan.ssologin.entity.response.CheckCaptchaResponse;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.entity.response.IamImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginImgCaptchaResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.entity.response.LoginWaysResponse;
import com.meituan.ssologin.entity.response.SendSmsCodeResponse;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.entity.response.YodaCodeResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetService {
    /**
     * 校验是否降级h5的方式
     *
     * @return
     */
    @GET("native/switch/h5")
    Observable<DegradedResponse> getDegradedMethod();

    /**
     * 校验账号与手机号
     *
     * @param request
     * @return
     */
    @PUT("native/login/checkMobile")
    Observable<CheckedPhoneAndMisResponse> checkedPhoneAndMis(@Body CheckedPhoneAndMisRequest request);

    /**
     * 获取登录方式
     *
     * @param request
     * @return
     */
    @GET("native/login/loginWays")
    Observable<LoginWaysResponse> queryLoginWays(@Query("mis") String request);

    /**
     * 获取默认登录方式
     *
     * @return
     */
    @GET("native/login/defaultLoginWays")
    Observable<LoginWaysResponse> queryDefaultLoginWays();

    /**
     * 获取加密密钥
     *
     * @param request
     * @return
     */
    @POST("login/getEncryptionKey")
    Observable<EncryptionKeyResponse> getEncryptionKey(@Body PwdLoginRequest request);


    /**
     * 密码认证
     *
     * @param request
     * @return
     */
    @POST("native/login/auth/pwd")
    Observable<LoginResponse> pwdAuth(@Body PwdAuthRequest request);

    /**
     * 获取登陆的图片校验码
     *
     * @param request
     * @return
     */
    @POST("native/login/captcha")
    Observable<LoginImgCaptchaResponse> getLoginImgCaptcha(@Body CaptchaRequest request);

    /**
     * 校验图片校验码
     *
     * @return
     */
    @GET("native/login/captcha/check")
    Observable<CheckCaptchaResponse> checkCaptcha(@Query("account") String account, @Query("deviceId") String deviceId,
                                         @Query("captcha") String captcha);

    /**
     * 获取验证码登录验证码
     *
     * @return
     */
    @POST("native/login/sendSmsCode")
    Observable<SendSmsCodeResponse> sendLoginSmsCode(@Body SendSmsCodeRequest request);

    /**
     * 发送短信验证码
     *
     * @param request
     * @return
     */
    @POST("native/send/smsCode")
    Observable<SendSmsCodeResponse> sendCommonSmsCode(@Body NativeCommonSmsCodeRequestDTO request);

    /**
     * Sends a login SMS code for checking and answers with the same LoginResponse as the other
     * auth endpoints; this differs from verifyCommonCaptcha, which posts a NativeTrustedDeviceDTO
     * to the trusted-device path.
     */
    @POST("native/login/auth/smsCode")
    Observable<LoginResponse> verifySmsCaptcha(@Body VerifySmsCaptchaRequest request);

    /**
     * 信任设备短信验证码校验
     *
     * @param request
     * @return
     */
    @POST("native/trusted/device/auth/smsCode")
    Observable<LoginResponse> verifyCommonCaptcha(@Body NativeTrustedDeviceDTO request);


    /**
     * 获取协助登录票据
     *
     * @param request
     * @return
     */
    @POST("associateassisted/ticket")
    Observable<AssociateAssistedRequestCodeResponseVO> checkAssisted(@Body AssociateAssistedRequestCodeRequestDTO request);

    /**
     * 协助登录认证
     *
     * @param request
     * @return
     */
    @POST("native/login/auth/associateAssisted")
    Observable<LoginResponse> loginAssistResponse(@Body LoginUserVO request);

    /**
     * 获取人脸验证请求码
     *
     * @param request
     * @return
     */
    @POST("native/login/faceCode")
    Observable<YodaCodeResponse> getYodaRequestCode(@Body LoginUserVO request);

    /**
     * 人脸验证结果校验
     *
     * @param request
     * @return
     */
    @POST("native/login/auth/faceVerify")
    Observable<LoginResponse> chechYodaResponse(@Body LoginUserVO request);


    /**
     * 人脸验证后信任设备
     *
     * @param request
     * @return
     */
    @POST("native/trusted/device/auth/faceVerify")
    Observable<LoginResponse> chechDeviceYodaResponse(@Body LoginUserVO request);

    /**
     * 登录获取ssoid
     *
     * @param request
     * @return
     */
    @POST("native/oauth/tgcLogin")
    Observable<TgcLoginResponse> getSsoId(@Body TgcLoginRequest request);

    /**
     * 多因子认证登录获取ssoid
     *
     * @param request
     * @return
     */
    @POST("native/oauth/mfa/tgcLogin")
    Observable<TgcLoginResponse> getSsoIdAuth(@Body TgcLoginRequest request);

    /**
     * 获取访问令牌
     *
     * @param request
     * @return
     */
    @POST("native/oauth/getAccessToken")
    Observable<LoginResponse> checkTodoLogin(@Body CheckTodoRequest request);

    /**
     * 注销
     *
     * @param request
     * @return
     */
    @POST("native/oauth/tgcLogout")
    Observable<Object> logout(@Body LogoutRequest request);


    /**
     * 密码登录
     *
     * @param request
     * @return
     */
    @POST("native/mfa/login/pwd")
    Observable<LoginResponse> pwdLogin(@Body PwdLoginRequest request);

    /**
     * 短信验证码登录
     *
     * @param request
     * @return
     */
    @POST("native/mfa/login/smsCode")
    Observable<LoginResponse> smsLogin(@Body SmsLoginRequest request);

    @GET("pass/captcha")
    Observable<IamImgCaptchaResponse> getIamImgCaptcha(@Query("deviceId") String deviceId);

    /**
     * Posts the image-captcha answer in the request body; like the other pass endpoints below it,
     * the reply is the shared IamBaseResponse.
     */
    @POST("pass/captcha/verify")
    Observable<IamBaseResponse> verifyIamImgCaptcha(@Body VerifyIamImgCaptchaRequest request);

    /**
     * Asks for an SMS code under the pass prefix with its own request type, separate from the
     * native sendLoginSmsCode and sendCommonSmsCode endpoints.
     */
    @POST("pass/actions/send-sms-code")
    Observable<IamBaseResponse> sendIamSmsCaptcha(@Body SendIamSmsCaptchaRequest request);

    /**
     * Posts an SMS code for checking on the pass path and answers with IamBaseResponse rather than
     * a LoginResponse.
     */
    @POST("pass/actions/send-sms-code/verify")
    Observable<IamBaseResponse> verifyIamSmsCaptcha(@Body VerifyIamSmsCaptchaRequest request);

    /**
     * Posts a ResetPasswordRequest; as with every pass call, the caller reads the outcome from
     * IamBaseResponse.
     */
    @POST("pass/actions/reset")
    Observable<IamBaseResponse> resetPassword(@Body ResetPasswordRequest request);

    /**
     * deviceId fills the {deviceId} placeholder and is URL-encoded by default, and Retrofit
     * rejects a null path value; the Cookie header is supplied on each call, while
     * X-Requested-With is added as a fixed header.
     */
    @DELETE("xa/device/{deviceId}")
    @Headers("X-Requested-With:XMLHttpRequest")
    Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(
            @Header("Cookie") String cookie,
            @Path("deviceId") String deviceId);

    /**
     * Lists devices with the same per-call Cookie header and fixed X-Requested-With header as
     * deleteDevice, and both wrap their result in the generic DeviceBaseResponse.
     */
    @GET("xa/device")
    @Headers("X-Requested-With:XMLHttpRequest")
    Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices(@Header("Cookie") String cookie);
}
