/*
 * Implements PhoneCheckApi with one call that sends a phone-and-account check request to the
 * service from getService() and returns its RxJava Observable. If a PatchProxy hot patch for the
 * method is present, the patch's result is returned instead.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.PhoneCheckApi;
import com.meituan.ssologin.biz.api.ServiceFactory;
import com.meituan.ssologin.entity.request.CheckedPhoneAndMisRequest;
import com.meituan.ssologin.entity.response.CheckedPhoneAndMisResponse;

public class CheckedPhoneImpl extends ServiceFactory implements PhoneCheckApi {
    // Hot-patch redirect used by Robust's PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<CheckedPhoneAndMisResponse> checkPhoneAndMis(CheckedPhoneAndMisRequest checkedPhoneRequest) {
        Object[] args = {checkedPhoneRequest};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8480b51dbfe6daeb06247f731268692f", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "8480b51dbfe6daeb06247f731268692f");
        }
        // The request goes out unchanged; its contents are not inspected or validated here.
        return getService().checkedPhoneAndMis(checkedPhoneRequest);
    }
}
