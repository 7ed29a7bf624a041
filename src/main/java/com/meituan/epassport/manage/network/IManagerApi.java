/*
 * Declares the account-management HTTP calls as annotated interface methods; a Retrofit-style
 * client turns each one into a request and returns it as an rx Observable of EPassportApiResponse
 * around a response model. Almost every method takes a string map whose entries become form fields
 * one by one, so the keys a request needs are decided wholly by the caller that fills the map, not
 * here. Three calls take a single named field instead (token or requestCode), uploadFile sends one
 * multipart part, and infoSubmit accepts object values. No method adds a token, header or default
 * field itself.
 */
package com.meituan.epassport.manage.network;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.manage.customer.model.CheckPhoneInfo;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.SubmitInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;

import java.util.Map;

import rx.Observable;

/**
 * The account-management requests (password, name, phone binding, find account and password,
 * customer verification), which EpassportApiManager builds against the passport host. Every call
 * is a form POST except the file upload (multipart). The sources give no paths for these, so
 * each is named after its method under the /gw/ prefix that the base SDK's requests use.
 */
public interface IManagerApi {
    /**
     * The map is sent as it stands: nothing here adds, renames or checks keys, so a missing or
     * misspelt key reaches the server unchanged, and only the error in the returned envelope
     * reports it.
     */
    @FormUrlEncoded
    @POST("/gw/manage/resetPassword")
    Observable<EPassportApiResponse<NormalResponse>> resetPassword(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/modifyAccountInfo")
    Observable<EPassportApiResponse<NormalResponse>> modifyAccountInfo(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/modifyName")
    Observable<EPassportApiResponse<NormalResponse>> modifyName(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/resetLoginName")
    Observable<EPassportApiResponse<NormalResponse>> resetLoginName(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/mobileBind")
    Observable<EPassportApiResponse<NormalResponse>> mobileBind(@FieldMap Map<String, String> fields);

    /**
     * Like the other send and verify calls, its answer is only a NormalResponse, so the caller
     * learns whether the call succeeded but gets no data back.
     */
    @FormUrlEncoded
    @POST("/gw/manage/sendBindSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendBindSmsCode(@FieldMap Map<String, String> fields);

    /**
     * Unlike the map-based calls, this one sends exactly one form field, named token, and is
     * parsed as BizAccountInfo rather than NormalResponse.
     */
    @FormUrlEncoded
    @POST("/gw/manage/getCurrentAccountInfo")
    Observable<EPassportApiResponse<BizAccountInfo>> getCurrentAccountInfo(@Field("token") String token);

    @FormUrlEncoded
    @POST("/gw/manage/sendOldMobileSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendOldMobileSmsCode(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/verifyOldMobile")
    Observable<EPassportApiResponse<NormalResponse>> verifyOldMobile(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/sendNewMobileSmsCode")
    Observable<EPassportApiResponse<NormalResponse>> sendNewMobileSmsCode(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/verifyNewMobile")
    Observable<EPassportApiResponse<NormalResponse>> verifyNewMobile(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/findPasswordSendSms")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordSendSms(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/findPasswordVerifySms")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordVerifySms(@FieldMap Map<String, String> fields);

    /**
     * One of the few find-password calls that returns data: it is parsed as PhoneInfo instead of
     * NormalResponse.
     */
    @FormUrlEncoded
    @POST("/gw/manage/findPasswordGetMaskMobile")
    Observable<EPassportApiResponse<PhoneInfo>> findPasswordGetMaskMobile(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/findPasswordResetPassword")
    Observable<EPassportApiResponse<NormalResponse>> findPasswordResetPassword(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/findAccAndPasswordSendSms")
    Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordSendSms(@FieldMap Map<String, String> fields);

    /**
     * Returns AccInfo, while the send and reset calls around it return only NormalResponse.
     */
    @FormUrlEncoded
    @POST("/gw/manage/findAccAndPasswordGetAccountList")
    Observable<EPassportApiResponse<AccInfo>> findAccAndPasswordGetAccountList(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/findAccAndPasswordResetPassword")
    Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordResetPassword(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/getCustomerAcctInfos")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfos(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/getQualificationTypes")
    Observable<EPassportApiResponse<QualificationTypesInfo>> getQualificationTypes(@FieldMap Map<String, String> fields);

    /**
     * Shares the CustomerAccountInfo response type with getCustomerAcctInfos,
     * getCustomerAcctInfosByAcc and verifyPassword, so all four answers are parsed into the same
     * model.
     */
    @FormUrlEncoded
    @POST("/gw/manage/getRequestCode")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getRequestCode(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/checkPhone")
    Observable<EPassportApiResponse<CheckPhoneInfo>> checkPhone(@FieldMap Map<String, String> fields);

    /**
     * The only multipart call. The caller builds the whole part, including its form name, file
     * name and media type, and no other field is sent with it, so any token or other parameter
     * must come from the part itself or from outside this method.
     */
    @Multipart
    @POST("/gw/manage/uploadFile")
    Observable<EPassportApiResponse<UploadFileInfo>> uploadFile(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("/gw/manage/recognizeLicense")
    Observable<EPassportApiResponse<RecognizeLicenseInfo>> recognizeLicense(@FieldMap Map<String, String> fields);

    /**
     * Here the map values are objects, not strings. The client converts each one to text before
     * form-encoding it, so the server gets each value's string form.
     */
    @FormUrlEncoded
    @POST("/gw/manage/infoSubmit")
    Observable<EPassportApiResponse<SubmitInfo>> infoSubmit(@FieldMap Map<String, Object> fields);

    @FormUrlEncoded
    @POST("/gw/manage/getCustomerAcctInfosByAcc")
    Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfosByAcc(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("/gw/manage/verifyPassword")
    Observable<EPassportApiResponse<CustomerAccountInfo>> verifyPassword(@FieldMap Map<String, String> fields);

    /**
     * Sends only the token field, and its answer is parsed as TokenBaseModel, the same type the
     * account-add hook receives.
     */
    @FormUrlEncoded
    @POST("/gw/manage/getBgSources")
    Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(@Field("token") String token);

    /**
     * Takes one form field, requestCode, which the caller must already hold.
     */
    @FormUrlEncoded
    @POST("/gw/manage/getLegalPersonInfo")
    Observable<EPassportApiResponse<LegalPersonInfo>> getLegalPersonInfo(@Field("requestCode") String requestCode);

    @FormUrlEncoded
    @POST("/gw/manage/verifyLegalPersonInfo")
    Observable<EPassportApiResponse<LegalPersonResultInfo>> verifyLegalPersonInfo(@FieldMap Map<String, String> fields);
}
