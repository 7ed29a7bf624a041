/*
 * Implements PasswordApi's reset by sending a ResetPasswordRequest through getBackupService() and
 * returning the Observable of IamBaseResponse. If a PatchProxy hot patch for resetPassword2 is
 * installed, its result is returned instead.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.PasswordApi;
import com.meituan.ssologin.biz.api.ServiceFactory;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;

public class ResetPasswordImpl extends ServiceFactory implements PasswordApi {
    // Hot-patch redirect used by Robust's PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public io.reactivex.Observable<IamBaseResponse> resetPassword2(ResetPasswordRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d023f58d177d69ed0d6f0c75da13e213", 4611686018427387904L)) {
            return (io.reactivex.Observable) PatchProxy.accessDispatch(args, this, redirect, false, "d023f58d177d69ed0d6f0c75da13e213");
        }
        // The request is forwarded unchanged; this goes through getBackupService(), not the
        // getService() used by the login classes.
        return getBackupService().resetPassword(request);
    }
}
