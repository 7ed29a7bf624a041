/*
 * Exposes account-management network calls (password reset, login name and phone changes, account
 * recovery, customer qualification upload and legal-person checks) through one shared object that
 * implements IManagerApi. Callers take the instance from getInstance and call an interface method.
 * That method forwards its argument unchanged to an IManagerApi delegate fetched from
 * EpassportApiManager and passes the returned Observable through ObservableUtil.asyncAppendParams.
 * Before any of that, every method here asks PatchProxy whether the static changeQuickRedirect
 * handles the call, and if so returns PatchProxy.accessDispatch's result instead. The only shared
 * state is the singleton reference and that redirect field.
 */
package com.meituan.epassport.manage.network;

import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.ObservableUtil;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MultipartBody;

import java.util.Map;

import rx.Observable;

/**
 * Plays two roles: it is the IManagerApi implementation callers hold, and it wraps the delegate
 * IManagerApi that getApi returns. Adding a method to IManagerApi therefore needs a matching
 * forwarding method here that repeats the redirect check and the asyncAppendParams wrapping.
 */
public class ManagerApiService implements IManagerApi {

    /**
     * Each method reads this field once into a local and uses that local for both the isSupport
     * check and the accessDispatch call, so both steps see the same value within a call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so a thread that passes the unsynchronized null check in getInstance sees the fully
     * constructed object written by another thread.
     */
    private static volatile ManagerApiService sInstance;

    /**
     * Static, so PatchProxy gets null as the target and true as the static flag, where the
     * instance methods pass this and false. Returns the same object on every call once it has been
     * created.
     */
    public static ManagerApiService getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d40e514f63298a67e438377c0a24a69e", 4611686018427387904L)) {
            return (ManagerApiService) PatchProxy.accessDispatch(args, null, redirect, true, "d40e514f63298a67e438377c0a24a69e");
        }
        // The fast path skips the lock once the instance exists, so later calls never synchronize.
        if (sInstance == null) {
            synchronized (ManagerApiService.class) {
                // Checked again under the lock because two threads can both pass the outer check.
                // Only the first to enter the block creates the instance, and the second then
                // finds it set.
                if (sInstance == null) {
                    sInstance = new ManagerApiService();
                    // Logged once, by the thread that created the instance, since later calls
                    // never reach this block.
                    LogUtils.message("ManagerApiService", "sdk version name:7.2.1");
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks up the delegate on every call, so nothing is cached in this class and whatever
     * EpassportApiManager returns at that moment is used. The result is not wrapped here; each
     * forwarding method applies asyncAppendParams itself.
     */
    private IManagerApi getApi() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7f6fb88a100d86a61910cf0dce2db4a8", 4611686018427387904L)) {
            return (IManagerApi) PatchProxy.accessDispatch(args, this, redirect, false, "7f6fb88a100d86a61910cf0dce2db4a8");
        }
        // Passing IManagerApi.class asks the manager for an implementation of the same interface
        // this class implements; the forwarding methods below call into it.
        return EpassportApiManager.getInstance().getApi(IManagerApi.class);
    }

    /**
     * Forwards the password-reset parameter map as given. The same map object also sits in the
     * args array handed to PatchProxy, so a redirect target sees exactly what the caller passed.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> resetPassword(Map<String, String> map) {
        // The array holds the arguments in parameter order; isSupport and accessDispatch both
        // receive this one array.
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The identifier string and long flag are passed to PatchProxy exactly as written, and
        // each method uses its own identifier.
        if (PatchProxy.isSupport(args, this, redirect, false, "2da6e14167ad7a4a429003f57eb2f85e", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "2da6e14167ad7a4a429003f57eb2f85e");
        }
        // getApi().resetPassword(map) is evaluated first, so the delegate's Observable exists
        // before asyncAppendParams wraps it, and the caller only ever receives the wrapped one.
        return ObservableUtil.asyncAppendParams(getApi().resetPassword(map));
    }

    /**
     * Account-info changes go through the same path. Keys and values in the map are not checked
     * here, so empty or missing entries reach the delegate unchanged.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> modifyAccountInfo(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "469545506be10143ce7d2ff3883a97ce", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "469545506be10143ce7d2ff3883a97ce");
        }
        return ObservableUtil.asyncAppendParams(getApi().modifyAccountInfo(map));
    }

    /**
     * Same forwarding shape as the other map-based calls. The response type is NormalResponse, the
     * same as the password and phone operations above.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> modifyName(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d0b573c483424a4e3cf7400001ba9833", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "d0b573c483424a4e3cf7400001ba9833");
        }
        return ObservableUtil.asyncAppendParams(getApi().modifyName(map));
    }

    /**
     * Login-name reset forwards its map and returns the delegate's result wrapped by
     * asyncAppendParams.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> resetLoginName(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1353c77bc6e87343c10116e905a44245", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "1353c77bc6e87343c10116e905a44245");
        }
        return ObservableUtil.asyncAppendParams(getApi().resetLoginName(map));
    }

    /**
     * Phone binding is split across two calls: this one forwards the bind request, and
     * sendBindSmsCode below is a separate call with its own map.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> mobileBind(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "da7fc2c616b65e8ac9213d3b6e43b701", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "da7fc2c616b65e8ac9213d3b6e43b701");
        }
        return ObservableUtil.asyncAppendParams(getApi().mobileBind(map));
    }

    /**
     * Sending the bind SMS code has no link to mobileBind here; callers decide the order.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> sendBindSmsCode(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0bd7e0bdbd78a90924ac14b800ec473b", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "0bd7e0bdbd78a90924ac14b800ec473b");
        }
        return ObservableUtil.asyncAppendParams(getApi().sendBindSmsCode(map));
    }

    /**
     * Takes a single token string instead of a map and returns BizAccountInfo. getBgSources is the
     * only other method that takes a token.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<BizAccountInfo>> getCurrentAccountInfo(String token) {
        Object[] args = {token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5d4b22f035715e87e4fdb460d5fac2c4", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "5d4b22f035715e87e4fdb460d5fac2c4");
        }
        return ObservableUtil.asyncAppendParams(getApi().getCurrentAccountInfo(token));
    }

    /**
     * The old-phone steps come in two calls: this one sends the old-phone SMS code and
     * verifyOldMobile submits the check. Neither call holds state for the other.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> sendOldMobileSmsCode(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1cd507834b7afaea43e7e8cf67973a18", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "1cd507834b7afaea43e7e8cf67973a18");
        }
        return ObservableUtil.asyncAppendParams(getApi().sendOldMobileSmsCode(map));
    }

    /**
     * Forwards the old-phone verification map. No result from sendOldMobileSmsCode is stored or
     * reused here.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> verifyOldMobile(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8fa403abe1b65d45a24cbb08b4cd991f", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "8fa403abe1b65d45a24cbb08b4cd991f");
        }
        return ObservableUtil.asyncAppendParams(getApi().verifyOldMobile(map));
    }

    /**
     * Starts the new-phone pair. As with the old-phone pair, any data that must pass between calls
     * travels in the maps the caller builds.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> sendNewMobileSmsCode(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b7cda3a2bea6c94c531d5e768459a855", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "b7cda3a2bea6c94c531d5e768459a855");
        }
        return ObservableUtil.asyncAppendParams(getApi().sendNewMobileSmsCode(map));
    }

    /**
     * Forwards the new-phone verification map and wraps the delegate's result with
     * asyncAppendParams.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> verifyNewMobile(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b9d92ed3f7ae06105715fa77a7022434", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "b9d92ed3f7ae06105715fa77a7022434");
        }
        return ObservableUtil.asyncAppendParams(getApi().verifyNewMobile(map));
    }

    /**
     * The findPassword group has four calls, and each is forwarded on its own with no shared state
     * between them.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordSendSms(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ed6f43ca5cba3b2a4279fd9917c3822b", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "ed6f43ca5cba3b2a4279fd9917c3822b");
        }
        return ObservableUtil.asyncAppendParams(getApi().findPasswordSendSms(map));
    }

    /**
     * Verifying the recovery SMS code returns NormalResponse, like the send step before it.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordVerifySms(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3a951a6171d6b1320e7d2cde55edbdca", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "3a951a6171d6b1320e7d2cde55edbdca");
        }
        return ObservableUtil.asyncAppendParams(getApi().findPasswordVerifySms(map));
    }

    /**
     * The one findPassword call that returns PhoneInfo rather than NormalResponse; any masking is
     * done by the delegate or server, not here.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<PhoneInfo>> findPasswordGetMaskMobile(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "986005c4f5b733f50cc68d65a188610f", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "986005c4f5b733f50cc68d65a188610f");
        }
        return ObservableUtil.asyncAppendParams(getApi().findPasswordGetMaskMobile(map));
    }

    /**
     * Final recovery step; the map is forwarded exactly like the earlier steps.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordResetPassword(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4bed069fd47324b113456e9d92d8bb51", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "4bed069fd47324b113456e9d92d8bb51");
        }
        return ObservableUtil.asyncAppendParams(getApi().findPasswordResetPassword(map));
    }

    /**
     * The findAccAndPassword group mirrors the findPassword group but returns an AccInfo list step
     * in the middle.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordSendSms(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "854bdb2f618850146f806239c3dfb91e", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "854bdb2f618850146f806239c3dfb91e");
        }
        return ObservableUtil.asyncAppendParams(getApi().findAccAndPasswordSendSms(map));
    }

    /**
     * Returns AccInfo; the delegate's Observable is wrapped the same way as the NormalResponse
     * calls.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<AccInfo>> findAccAndPasswordGetAccountList(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f7d6ec7b6be3dd4c8b51d552e46df13a", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "f7d6ec7b6be3dd4c8b51d552e46df13a");
        }
        return ObservableUtil.asyncAppendParams(getApi().findAccAndPasswordGetAccountList(map));
    }

    /**
     * Last call of the account-and-password group; it forwards its map with no check on which
     * account the map names.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordResetPassword(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0b20087b51e8589fb79f1e02de60a3a9", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "0b20087b51e8589fb79f1e02de60a3a9");
        }
        return ObservableUtil.asyncAppendParams(getApi().findAccAndPasswordResetPassword(map));
    }

    /**
     * Returns CustomerAccountInfo, the same model type that getRequestCode,
     * getCustomerAcctInfosByAcc and verifyPassword return.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfos(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "eba765d241a9662283db25cb63111a52", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "eba765d241a9662283db25cb63111a52");
        }
        return ObservableUtil.asyncAppendParams(getApi().getCustomerAcctInfos(map));
    }

    /**
     * Qualification types come back as QualificationTypesInfo, wrapped like every other result.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<QualificationTypesInfo>> getQualificationTypes(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7655e87a5001e6768adce400497935ea", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "7655e87a5001e6768adce400497935ea");
        }
        return ObservableUtil.asyncAppendParams(getApi().getQualificationTypes(map));
    }

    /**
     * Despite its name, the declared result is CustomerAccountInfo, which this method passes
     * through as the delegate returns it.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getRequestCode(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "02c0c5581204fe221b4a267aed176aa4", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "02c0c5581204fe221b4a267aed176aa4");
        }
        return ObservableUtil.asyncAppendParams(getApi().getRequestCode(map));
    }

    /**
     * Phone checking returns CheckPhoneInfo; the map is forwarded without inspection.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<CheckPhoneInfo>> checkPhone(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7b75e779c8369f87cb1279c30ba82a48", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "7b75e779c8369f87cb1279c30ba82a48");
        }
        return ObservableUtil.asyncAppendParams(getApi().checkPhone(map));
    }

    /**
     * The only method taking a MultipartBody.Part. The part is forwarded unchanged, so building
     * its body and content type is the caller's job.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<UploadFileInfo>> uploadFile(MultipartBody.Part part) {
        Object[] args = {part};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7577f5a4d5dd1da33b1f77b87cdc9f04", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "7577f5a4d5dd1da33b1f77b87cdc9f04");
        }
        return ObservableUtil.asyncAppendParams(getApi().uploadFile(part));
    }

    /**
     * License recognition forwards a string map and returns RecognizeLicenseInfo.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<RecognizeLicenseInfo>> recognizeLicense(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cee0df0548fb40253459ca76f3a087ae", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "cee0df0548fb40253459ca76f3a087ae");
        }
        return ObservableUtil.asyncAppendParams(getApi().recognizeLicense(map));
    }

    /**
     * The only method whose map is Map<String, Object>, so values other than strings reach the
     * delegate unchanged. The result is SubmitInfo.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<SubmitInfo>> infoSubmit(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fc34f27fec7831c9fdec999b8fd17aa1", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "fc34f27fec7831c9fdec999b8fd17aa1");
        }
        return ObservableUtil.asyncAppendParams(getApi().infoSubmit(map));
    }

    /**
     * Same result type as getCustomerAcctInfos, with its own delegate method and parameter map.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfosByAcc(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0985bff0aaadd4cf4f0bdd9695f1d421", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "0985bff0aaadd4cf4f0bdd9695f1d421");
        }
        return ObservableUtil.asyncAppendParams(getApi().getCustomerAcctInfosByAcc(map));
    }

    /**
     * Password verification returns CustomerAccountInfo rather than NormalResponse, and the result
     * is forwarded wrapped.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<CustomerAccountInfo>> verifyPassword(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "336bee2bea8ccd3c9382788b10145f4b", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "336bee2bea8ccd3c9382788b10145f4b");
        }
        return ObservableUtil.asyncAppendParams(getApi().verifyPassword(map));
    }

    /**
     * Token-based like getCurrentAccountInfo, but the result type is TokenBaseModel.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(String token) {
        Object[] args = {token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1e6d7f15d8af1ad6e4f7ac71cd0441df", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "1e6d7f15d8af1ad6e4f7ac71cd0441df");
        }
        return ObservableUtil.asyncAppendParams(getApi().getBgSources(token));
    }

    /**
     * Takes a requestCode string rather than a map. The string is not checked here, so null or
     * empty values reach the delegate.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<LegalPersonInfo>> getLegalPersonInfo(String requestCode) {
        Object[] args = {requestCode};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cf9889123c089b6717d9fa00dc11efec", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "cf9889123c089b6717d9fa00dc11efec");
        }
        return ObservableUtil.asyncAppendParams(getApi().getLegalPersonInfo(requestCode));
    }

    /**
     * Legal-person verification forwards its map and returns LegalPersonResultInfo, wrapped like
     * the rest.
     */
    @Override // com.meituan.epassport.manage.network.IManagerApi
    public Observable<EPassportApiResponse<LegalPersonResultInfo>> verifyLegalPersonInfo(Map<String, String> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2fb467849b2c15eb9a16fa5d4695e679", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "2fb467849b2c15eb9a16fa5d4695e679");
        }
        return ObservableUtil.asyncAppendParams(getApi().verifyLegalPersonInfo(map));
    }
}
