/*
 * Lists and deletes trusted devices for an account through getBackupService(), returning the
 * service's Observables wrapped in DeviceBaseResponse. Both methods turn the given ssoid into one
 * string by prepending the same fixed literal. The delete call also passes the device id as a
 * separate argument. A registered PatchProxy hot patch can replace either method body.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.DeviceApi;
import com.meituan.ssologin.biz.api.ServiceFactory;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;

public class DeviceManagerImpl extends ServiceFactory implements DeviceApi {
    // Hot-patch redirect used by Robust's PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices2(String mistssoid) {
        Object[] args = {mistssoid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "92e3d62434a6fd30b262aa68f1cfc347", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "92e3d62434a6fd30b262aa68f1cfc347");
        }
        // The ssoid is appended to a literal ending in '=', so an ssoid of abc yields that literal
        // followed by abc. A null ssoid becomes the text null, because Java string concatenation
        // converts null that way.
        return getBackupService().queryDevices("com.sankuai.it.iam.iamdc_ssoid=" + mistssoid);
    }

    @Override
    public io.reactivex.Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice2(String mistSsoid, String trustedDeviceId) {
        Object[] args = {mistSsoid, trustedDeviceId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d6a5b3234591a18f2cd293aa865d7405", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "d6a5b3234591a18f2cd293aa865d7405");
        }
        // Uses the same prefix as queryDevices2, so both calls identify the account the same way;
        // trustedDeviceId is passed through without any prefix.
        return getBackupService().deleteDevice("com.sankuai.it.iam.iamdc_ssoid=" + mistSsoid, trustedDeviceId);

    }

}
