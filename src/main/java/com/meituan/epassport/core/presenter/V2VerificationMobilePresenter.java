/*
 * Builds and sends a login by mobile number and SMS code for the verification flow. initLoginInfo
 * fills the inherited mobileMap from a MobileLoginInfo, and generateRequest hands that same map to
 * ApiHelper.loginWithMobile. initLoginInfo therefore has to run before generateRequest for the
 * request to carry these fields. isNeedWeakPassWord always returns false. Each method first lets a
 * registered PatchProxy replacement run in its place.
 */
package com.meituan.epassport.core.presenter;

import android.support.annotation.NonNull;

import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class V2VerificationMobilePresenter extends AbsMobilePresenter {
    /**
     * Static hook consulted by the PatchProxy guards of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public V2VerificationMobilePresenter(ViewControllerOwner<BizApiResponse<User>> owner) {
        super(owner);
        if (PatchProxy.isSupport(
                new Object[]{owner}, this, changeQuickRedirect, false,
                "477d2acc6189958937007d8eee6e4bbe", 6917529027641081856L, new Class[]{ViewControllerOwner.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{owner},
                    this,
                    changeQuickRedirect,
                    false,
                    "477d2acc6189958937007d8eee6e4bbe",
                    new Class[]{ViewControllerOwner.class},
                    void.class);
        }
    }

    @Override
    public boolean isNeedWeakPassWord() {
        return false;
    }

    @Override
    public void initLoginInfo(@NonNull MobileLoginInfo info) {
        if (PatchProxy.isSupport(
                new Object[]{info}, this, changeQuickRedirect, false,
                "a59f4c0bd4e7c92293b595a48f273ebf", 4611686018427387904L, new Class[]{MobileLoginInfo.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{info},
                    this,
                    changeQuickRedirect,
                    false,
                    "a59f4c0bd4e7c92293b595a48f273ebf",
                    new Class[]{MobileLoginInfo.class},
                    void.class);
            return;
        }
        // A null info leaves mobileMap untouched, so a later generateRequest sends whatever the
        // map held before.
        if (info != null) {
            // Clearing first stops keys from an earlier call, such as isWaiMaiLogin, from
            // surviving into this one.
            mobileMap.clear();
            // getMobile and getSmsCode must be non-null, since toString is called on them.
            mobileMap.put("mobile", info.getMobile().toString());
            mobileMap.put("sms_code", info.getSmsCode().toString());
            mobileMap.put("intercode", "" + info.getInterCode());
            // Here part_type comes from the info object and is turned into text by concatenation
            // with an empty string; for example, a value of 0 is sent as "0".
            mobileMap.put("part_type", "" + info.getPartType());
            mobileMap.put("dynamic_bg_source", "3");
            if (info.isWaiMaiLogin()) {
                mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    public Observable<BizApiResponse<User>> generateRequest() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false,
                "ba24b2e17bdc91116f041b775404fefd", 4611686018427387904L, new Class[0],
                Observable.class)) {
            return (Observable<BizApiResponse<User>>) PatchProxy.accessDispatch(
                    new Object[0],
                    this,
                    changeQuickRedirect,
                    false,
                    "ba24b2e17bdc91116f041b775404fefd",
                    new Class[0],
                    Observable.class);
        }
        // Passes mobileMap as it stands when generateRequest is called, so the request carries the
        // fields from the most recent non-null initLoginInfo.
        return ApiHelper.getInstance().loginWithMobile(mobileMap);
    }
}
